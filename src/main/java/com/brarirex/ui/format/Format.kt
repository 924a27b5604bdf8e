package com.brarirex.ui.format

import java.util.Locale
import java.util.concurrent.TimeUnit

private const val PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹"
private const val ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩"

/** Western digits to Persian ones; everything else is kept. */
fun String.toPersianDigits(): String = buildString(length) {
    for (c in this@toPersianDigits) append(if (c in '0'..'9') PERSIAN_DIGITS[c - '0'] else c)
}

@JvmName("toPersianDigitsOf")
fun toPersianDigits(s: String): String = s.toPersianDigits()

/** Persian and Arabic-Indic digits to Western ones; everything else is kept. */
fun String.toLatinDigits(): String = buildString(length) {
    for (c in this@toLatinDigits) {
        val p = PERSIAN_DIGITS.indexOf(c)
        val a = ARABIC_DIGITS.indexOf(c)
        append(if (p >= 0) '0' + p else if (a >= 0) '0' + a else c)
    }
}

/** Only the digits of what was typed, in Western form ("۱۲a3" gives "123"). */
fun String.digitsOnly(): String = toLatinDigits().filter { it in '0'..'9' }

@JvmName("digitsOnlyOf")
fun digitsOnly(s: String): String = s.digitsOnly()

/** Digits and at most one decimal point ("/" and "٫" read as the point). */
fun String.decimalOnly(): String {
    val sb = StringBuilder()
    var point = false
    for (c in toLatinDigits()) {
        when {
            c in '0'..'9' -> sb.append(c)
            (c == '.' || c == '٫' || c == '/') && !point -> { point = true; sb.append('.') }
        }
    }
    return sb.toString()
}

/** A whole number in Persian digits with the Persian thousands separator: 12500 → "۱۲٬۵۰۰". */
fun fa(n: Long): String {
    val digits = kotlin.math.abs(n).toString().reversed().chunked(3).joinToString("٬").reversed()
    return (if (n < 0) "-" else "") + digits.toPersianDigits()
}

fun fa(n: Int): String = fa(n.toLong())

@JvmName("faLong")
fun Long.fa(): String = fa(this)

@JvmName("faInt")
fun Int.fa(): String = fa(this.toLong())

/** A decimal amount in Persian digits, at most two decimals, trailing zeros dropped. */
fun fa(x: Double): String {
    val whole = x.toLong()
    val frac = Math.round(kotlin.math.abs(x - whole) * 100)
    if (frac == 0L || frac == 100L) return fa(Math.round(x))
    val sign = if (x < 0 && whole == 0L) "-" else ""
    return sign + fa(whole) + "٫" + "%02d".format(Locale.ROOT, frac).trimEnd('0').toPersianDigits()
}

@JvmName("faDouble")
fun Double.fa(): String = fa(this)

/** An amount of money in afghani: 12500 → "۱۲٬۵۰۰ افغانی". */
fun afn(amount: Long): String = "${fa(amount)} افغانی"

@JvmName("afnLong")
fun Long.afn(): String = afn(this)

private val DAY_MS = TimeUnit.DAYS.toMillis(1)

/** Whole days an order has stood in its stage; orders never moved count from their creation. */
fun stageDays(stageChangedAt: Long, createdAt: Long, now: Long = System.currentTimeMillis()): Long {
    val since = if (stageChangedAt > 0) stageChangedAt else createdAt
    return ((now - since) / DAY_MS).coerceAtLeast(0)
}

/** Whole days past a due date (0 when not yet due). */
fun dueDaysLate(due: Long, now: Long = System.currentTimeMillis()): Long =
    ((now - due) / DAY_MS).coerceAtLeast(0)

/** Whole days left until a due date, counting a part day as one (0 once due). */
fun dueDaysLeft(due: Long, now: Long = System.currentTimeMillis()): Long =
    ((due - now + DAY_MS - 1) / DAY_MS).coerceAtLeast(0)

/** Time elapsed since [since] as "h:mm" in Persian digits. */
fun elapsedHm(since: Long, now: Long): String {
    val minutes = ((now - since) / 60_000).coerceAtLeast(0)
    return "${minutes / 60}:${"%02d".format(minutes % 60)}".toPersianDigits()
}
