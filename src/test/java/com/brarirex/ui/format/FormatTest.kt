/*
 * Pins down the formatting helpers with fixed inputs. It covers conversion between Latin and
 * Persian digits, filtering to digits and decimals, and grouped Persian amounts. It also covers
 * Jalali and Gregorian date conversion, day counts against an explicit now, and version
 * comparison. Every clock value is passed in, so the device time plays no part.
 */
package com.brarirex.ui.format

import com.brarirex.AppVersion
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FormatTest {
    @Test
    fun digitsBothWaysAndMoney() {
        assertEquals("۱۲۳ ab", "123 ab".toPersianDigits())
        // The input mixes Persian digits, an Arabic-Indic three and a Latin zero, so the
        // conversion covers both non-Latin digit sets.
        assertEquals("1230", "۱۲٣0".toLatinDigits())
        assertEquals("1234", "۱۲-3x4".digitsOnly())
        // The Persian decimal separator counts as a point; take(4) checks only the first four
        // characters, so what happens to the later point is not asserted.
        assertEquals("12.5", "۱۲٫5.3".decimalOnly().take(4))
        assertEquals("۱۲٬۵۰۰ افغانی", afn(12_500))
        assertEquals("-۱٬۰۰۰٬۰۰۰", fa(-1_000_000L))
        assertEquals("۱٫۵", fa(1.5))
    }

    @Test
    fun jalaliDatesBothWays() {
        assertArrayEquals(intArrayOf(1403, 1, 1), PersianDate.toJalali(2024, 3, 20))
        assertArrayEquals(intArrayOf(1402, 12, 29), PersianDate.toJalali(2024, 3, 19))
        // Day 30 of the last month of 1403 exists, so that year's final month runs to 20 March
        // 2025.
        assertArrayEquals(intArrayOf(1403, 12, 30), PersianDate.toJalali(2025, 3, 20))
        assertArrayEquals(intArrayOf(1404, 7, 1), PersianDate.toJalali(2025, 9, 23))
        assertArrayEquals(intArrayOf(2024, 3, 20), PersianDate.toGregorian(1403, 1, 1))
        val start = PersianDate.startOfJalaliDay(1403, 1, 1)
        assertEquals("۱۴۰۳/۰۱/۰۱", PersianDate.short(start))
        // One hour into the first day stays in month 01, keyed as year-month with Latin digits.
        assertEquals("1403-01", PersianDate.monthKey(start + 3_600_000))
        // One millisecond before the start of 1403/01/01 already falls on the last day of 1402.
        assertEquals("۱۴۰۲/۱۲/۲۹", PersianDate.short(start - 1))
    }

    @Test
    fun daysLateAndLeft() {
        val day = 86_400_000L
        val now = 100 * day
        // Three days and 5 ms past due gives 3, so part of a day late does not count; a due date
        // still ahead gives 0.
        assertEquals(3L, dueDaysLate(now - 3 * day - 5, now))
        assertEquals(0L, dueDaysLate(now + day, now))
        // One day and 1 ms left gives 2, so any remainder counts as a whole day left.
        assertEquals(2L, dueDaysLeft(now + day + 1, now))
        assertEquals(0L, dueDaysLeft(now - day, now))
        assertEquals(5L, stageDays(0, now - 5 * day, now))
        // 125 minutes shows as hours, then minutes padded to two digits: 2:05 in Persian digits.
        assertEquals("۲:۰۵", elapsedHm(now - 125 * 60_000, now))
    }

    @Test
    fun versionIsBehind() {
        assertTrue(AppVersion.isBehind("1.11.9", "1.12.1"))
        // A version missing its patch part is behind the same version with a patch.
        assertTrue(AppVersion.isBehind("1.12", "1.12.1"))
        assertFalse(AppVersion.isBehind("1.12.1", "1.12.1"))
        assertFalse(AppVersion.isBehind("1.12-beta", "1.13"))
    }
}
