package com.brarirex

import com.brarirex.ui.format.fa
import com.brarirex.ui.format.toPersianDigits

/**
 * The running app's version, formatted for display and for support mail. Android resource lookups
 * live in the composable that calls this.
 */
object AppVersion {

    /** The version of the running build, e.g. "1.12.1". */
    val current: String get() = BuildInfo.VERSION

    /**
     * Title for the "درباره" row: "نسخهٔ" followed by the version in Persian digits. A non-release
     * channel adds a "test" label.
     */
    fun title(
        version: String = BuildInfo.VERSION,
        channel: String = BuildInfo.CHANNEL,
    ): String {
        val number = "نسخه\u0654 ${toPersianDigits(version)}"
        // Any channel other than exactly RELEASE, including TEST or an unknown value, gets the
        // test label.
        return if (channel == RELEASE) number else "$number، آزمایشی"
    }

    /** The supplementary line: the build number and the commit. */
    fun detail(
        code: Int = BuildInfo.CODE,
        commit: String = BuildInfo.COMMIT,
    ): String {
        return "شماره\u0654 ساخت ${fa(code)} · کامیت $commit"
    }

    /** A note on where the build came from; test builds carry a warning not to give them to a workshop. */
    fun channelNote(
        version: String = BuildInfo.VERSION,
        channel: String = BuildInfo.CHANNEL,
        dirty: Boolean = BuildInfo.DIRTY,
    ): String {
        // The channel is checked first, so a release build never mentions uncommitted changes even
        // when dirty is true.
        if (channel == RELEASE) {
            return "ساخت\u0650 رسمی — از روی تگ\u0650 v$version ساخته شده."
        }
        if (dirty) {
            return "ساخت\u0650 آزمایشی — تغییر\u0650 ثبت\u200cنشده دارد. به کارگاه ندهید."
        }
        return "ساخت\u0650 آزمایشی — از روی تگ\u0650 v$version ساخته نشده. به کارگاه ندهید."
    }

    /**
     * The support-facing line, in English so it can be searched for in logs, crash files and mail
     * without depending on a font or a locale.
     */
    fun supportLine(
        version: String = BuildInfo.VERSION,
        code: Int = BuildInfo.CODE,
        commit: String = BuildInfo.COMMIT,
        dirty: Boolean = BuildInfo.DIRTY,
        channel: String = BuildInfo.CHANNEL,
    ): String {
        val rev = if (dirty) "$commit-dirty" else commit
        return "${AppInfo.NAME_LATIN} $version ($code) $rev $channel"
    }

    /** The title followed by the commit. */
    fun short(
        version: String = BuildInfo.VERSION,
        commit: String = BuildInfo.COMMIT,
        channel: String = BuildInfo.CHANNEL,
    ): String {
        return title(version, channel) + " · " + commit
    }

    /** True only for the release channel. */
    val isRelease: Boolean get() = BuildInfo.CHANNEL == RELEASE

    /**
     * True ONLY when [phone] is a strictly older version than [here], comparing up to three numeric
     * parts separated by '.' or '-'.
     *
     * Anything unparseable reads as NOT older.
     */
    fun isBehind(phone: String, here: String = current): Boolean {
        // Takes at most three parts; any non-numeric one rejects the whole string. "1.12-beta"
        // gives null, and "" also gives null.
        fun parts(s: String): List<Int>? =
            s.split('.', '-').take(3).map { it.toIntOrNull() }
                .takeIf { it.isNotEmpty() && it.all { t -> t != null } }?.map { it!! }
        val a = parts(phone) ?: return false
        val b = parts(here) ?: return false
        // "1.11.9" against "1.12.1" stops at 11 < 12, which is true. Equal versions fall through
        // and return false.
        for (i in 0 until minOf(a.size, b.size)) {
            if (a[i] != b[i]) return a[i] < b[i]
        }
        // With an equal prefix, the shorter version counts as older: "1.12" is behind "1.12.1".
        return a.size < b.size
    }

    /**
     * Must equal the value BuildInfo.CHANNEL holds for release builds, since isRelease and title
     * compare against it.
     */
    const val RELEASE = "release"

    /** Channel name of a test build. */
    const val TEST = "test build"
}
