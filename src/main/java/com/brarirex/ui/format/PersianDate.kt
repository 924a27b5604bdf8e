package com.brarirex.ui.format

import java.util.Calendar
import java.util.TimeZone

/** Dates on the Jalali (solar hijri) calendar, in the device's time zone, with Persian digits. */
object PersianDate {
    private val MONTHS = listOf(
        "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
        "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند",
    )

    // Days from 1 Jan of year 1 (proleptic Gregorian) to a Gregorian date.
    private fun gregorianDayNumber(y: Int, m: Int, d: Int): Long {
        val a = (14 - m) / 12
        val yy = y + 4800L - a
        val mm = m + 12 * a - 3
        return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045
    }

    private fun fromDayNumber(jdn: Long): IntArray {
        val a = jdn + 32044
        val b = (4 * a + 3) / 146097
        val c = a - 146097 * b / 4
        val d = (4 * c + 3) / 1461
        val e = c - 1461 * d / 4
        val m = (5 * e + 2) / 153
        val day = (e - (153 * m + 2) / 5 + 1).toInt()
        val month = (m + 3 - 12 * (m / 10)).toInt()
        val year = (100 * b + d - 4800 + m / 10).toInt()
        return intArrayOf(year, month, day)
    }

    // Jalali leap years follow the 33-year cycle: years whose remainder is 1, 5, 9, 13, 17, 22, 26
    // or 30 are leap (exact for the years this app meets, 1343–1473).
    private fun isLeap(jy: Int): Boolean = Math.floorMod(jy, 33) in setOf(1, 5, 9, 13, 17, 22, 26, 30)

    // 1 Farvardin 1403 fell on 20 March 2024; other years are counted from it.
    private val EPOCH = gregorianDayNumber(2024, 3, 20)
    private const val EPOCH_YEAR = 1403

    private fun yearStart(jy: Int): Long {
        var n = EPOCH
        if (jy >= EPOCH_YEAR) for (y in EPOCH_YEAR until jy) n += if (isLeap(y)) 366 else 365
        else for (y in jy until EPOCH_YEAR) n -= if (isLeap(y)) 366 else 365
        return n
    }

    /** Jalali [year, month, day] of a Gregorian date. */
    fun toJalali(gy: Int, gm: Int, gd: Int): IntArray {
        val n = gregorianDayNumber(gy, gm, gd)
        var jy = EPOCH_YEAR + ((n - EPOCH) / 365.2422).toInt()
        while (yearStart(jy) > n) jy--
        while (yearStart(jy + 1) <= n) jy++
        val dayOfYear = (n - yearStart(jy)).toInt()
        val jm = if (dayOfYear < 186) dayOfYear / 31 + 1 else (dayOfYear - 186) / 30 + 7
        val jd = if (dayOfYear < 186) dayOfYear % 31 + 1 else (dayOfYear - 186) % 30 + 1
        return intArrayOf(jy, jm, jd)
    }

    /** Gregorian [year, month, day] of a Jalali date. */
    fun toGregorian(jy: Int, jm: Int, jd: Int): IntArray {
        val dayOfYear = if (jm <= 6) (jm - 1) * 31 else 186 + (jm - 7) * 30
        return fromDayNumber(yearStart(jy) + dayOfYear + jd - 1)
    }

    private fun calendar(ms: Long): Calendar =
        Calendar.getInstance(TimeZone.getDefault()).apply { timeInMillis = ms }

    /** Today's Jalali [year, month, day] at [now]. */
    fun todayJalali(now: Long): IntArray {
        val c = calendar(now)
        return toJalali(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    /** The moment a Jalali day begins, in the device's time zone. */
    fun startOfJalaliDay(jy: Int, jm: Int, jd: Int): Long {
        val g = toGregorian(jy, jm, jd)
        return Calendar.getInstance(TimeZone.getDefault()).apply {
            clear()
            set(g[0], g[1] - 1, g[2], 0, 0, 0)
        }.timeInMillis
    }

    private fun two(n: Int) = "%02d".format(n)

    /** "۱۴۰۳/۰۱/۰۱" */
    fun short(ms: Long): String {
        val j = todayJalali(ms)
        return "${j[0]}/${two(j[1])}/${two(j[2])}".toPersianDigits()
    }

    /** "۱۴:۰۵" */
    fun time(ms: Long): String {
        val c = calendar(ms)
        return "${two(c.get(Calendar.HOUR_OF_DAY))}:${two(c.get(Calendar.MINUTE))}".toPersianDigits()
    }

    /** "۱۴۰۳/۰۱/۰۱ ۱۴:۰۵" */
    fun shortWithTime(ms: Long): String = "${short(ms)} ${time(ms)}"

    /** The Jalali month as a key, "1403-01", the same for every moment of that month. */
    fun monthKey(ms: Long): String {
        val j = todayJalali(ms)
        return "${j[0]}-${two(j[1])}"
    }

    /** "فروردین ۱۴۰۳" */
    fun monthLabel(ms: Long): String {
        val j = todayJalali(ms)
        return "${MONTHS[j[1] - 1]} ${j[0].toString().toPersianDigits()}"
    }
}
