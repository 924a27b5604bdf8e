package com.brarirex.lan

import com.brarirex.ui.format.toLatinDigits

/** A clear, plain "is this a good address?" check with a Persian reason. */
object HostAddress {
    sealed interface Result {
        data class Ok(val host: String) : Result
        data class Bad(val reason: String) : Result
    }

    /** The reason shown when the address isn't a LAN address. */
    const val NOT_WORKSHOP =
        "این نشانی مالِ شبکهٔ کارگاه نیست. " +
            "نشانیِ دستگاهِ اصلی را از صفحهٔ «کارگاهِ وصل» روی همان دستگاه بخوانید؛ " +
            "معمولاً با ۱۹۲.۱۶۸ یا ۱۰ شروع می‌شود."

    fun clean(raw: String): String {
        var s = raw.toLatinDigits().trim()
        s = s.removePrefix("http://").removePrefix("https://")
        s = s.trimEnd('/')
        return s.filterNot { it.isWhitespace() }
    }

    /** Guard that accepts only an IPv4 that belongs to a private (LAN) network, or loopback under [Lan.loopback]. */
    fun check(raw: String): Result {
        val s = clean(raw)
        if (s.isEmpty()) return Result.Bad("نشانی را وارد کنید.")

        val host = s.substringBefore(':') // drop a port if one slipped in
        if (host.isEmpty()) return Result.Bad("نشانی را وارد کنید.")

        val parts = host.split('.')
        if (parts.size != 4) {
            return Result.Bad(
                "نشانی باید چهار بخش داشته باشد که با نقطه جدا شده‌اند، " +
                    "مثلِ ۱۰.۰.۰.۱۰۱ — این یکی ${parts.size.toString().toFa()} بخش دارد.",
            )
        }
        for (p in parts) {
            if (p.isEmpty() || !p.all { it in '0'..'9' }) {
                return Result.Bad("هر بخشِ نشانی باید عدد باشد.")
            }
            if (p.length > 1 && p[0] == '0') {
                return Result.Bad(
                    "«$p» صفرِ اضافه دارد؛ بنویسید «${p.trimStart('0').ifEmpty { "0" }}».",
                )
            }
            val n = p.toIntOrNull() ?: return Result.Bad("«$p» عدد نیست.")
            if (n > 255) return Result.Bad("«$p» از ۲۵۵ بیشتر است.")
        }
        if (!isPrivate(host) && !(Lan.loopback && isLoopback(host))) return Result.Bad(NOT_WORKSHOP)
        return Result.Ok(host)
    }

    /** True for LAN ranges (10.x, 172.16–31, 192.168.x, 100.64–127). */
    fun isPrivate(host: String): Boolean {
        val b = octets(host) ?: return false
        val a = b[0]
        return when {
            a == 10 -> true
            a == 172 && b[1] in 16..31 -> true
            a == 192 && b[1] == 168 -> true
            a == 100 && b[1] in 64..127 -> true
            else -> false
        }
    }

    /** Loopback (127.x) only. */
    fun isLoopback(host: String): Boolean {
        val b = octets(host) ?: return false
        return b[0] == 127
    }

    private fun octets(h: String): IntArray? {
        val parts = h.split('.')
        if (parts.size != 4) return null
        val out = IntArray(4)
        for ((i, p) in parts.withIndex()) {
            if (p.isEmpty() || p.length > 3 || !p.all { it in '0'..'9' }) return null
            if (p.length > 1 && p[0] == '0') return null
            val n = p.toInt()
            if (n > 255) return null
            out[i] = n
        }
        return out
    }

    /** The normalized host, or null when it can't be used. */
    fun normalize(raw: String): String? = (check(raw) as? Result.Ok)?.host

    private fun String.toFa(): String = map { c ->
        if (c in '0'..'9') "۰۱۲۳۴۵۶۷۸۹"[c - '0'] else c
    }.joinToString("")
}
