/*
 * Checks ReminderPlan's two planners against fixed times: shift-end reminders for attendance
 * records still open, and break reminders by minute of the day. Both take the set of keys already
 * shown and return nothing whose key is in it, so each reminder is given once.
 */
package com.brarirex.work

import com.brarirex.data.entities.AttendanceRecord
import com.brarirex.data.entities.BreakTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ReminderPlanTest {
    private val min = 60_000L
    private val checkIn = 1_700_000_000_000L
    /**
     * The shift ends 8 hours after check-in.
     */
    private val end = checkIn + 8 * 60 * min

    @Test
    fun shiftIsDueNearItsEndOnceAndOnlyWhileOpen() {
        val open = AttendanceRecord(employee = "سارا", checkIn = checkIn)
        // 16 minutes before the end is too early, and 10 minutes before falls inside the reminder
        // window.
        assertTrue(ReminderPlan.shifts(listOf(open), end - 16 * min, emptySet()).isEmpty())
        val due = ReminderPlan.shifts(listOf(open), end - 10 * min, emptySet()).single()
        assertTrue(due.text.contains("۱۰ دقیقه"))
        // Just after the end the text says the shift is over; two hours after the end, nothing is
        // due.
        assertTrue(ReminderPlan.shifts(listOf(open), end + min, emptySet()).single().text.contains("تمام شده"))
        assertTrue(ReminderPlan.shifts(listOf(open), end + 2 * 60 * min, emptySet()).isEmpty())
        assertTrue(ReminderPlan.shifts(listOf(open), end - 10 * min, setOf(due.key)).isEmpty())
        // A record already checked out gets no reminder.
        assertTrue(ReminderPlan.shifts(listOf(open.copy(checkOut = end - 20 * min)), end - 10 * min, emptySet()).isEmpty())
    }

    @Test
    fun breakIsDueForTenMinutesFromItsStartWhenEnabled() {
        val lunch = BreakTime(id = 4, title = "ناهار", hour = 12, minute = 30)
        // day is the date the reminder key is built for, and the 3 below is the head count that
        // the text reports.
        val day = 19_000L
        fun at(minute: Int, list: List<BreakTime> = listOf(lunch), done: Set<String> = emptySet()) =
            ReminderPlan.breaks(list, minute, day, 3, done)
        // 12:30 is minute 750 of the day; the reminder is due from 750 to 759, not at 749 or 760.
        assertTrue(at(749).isEmpty())
        val due = at(750).single()
        assertEquals("ناهار", due.title)
        assertTrue(due.text.contains("۳ نفر"))
        assertEquals(1, at(759).size)
        assertTrue(at(760).isEmpty())
        assertTrue(at(755, done = setOf(due.key)).isEmpty())
        // A disabled break is never due.
        assertTrue(at(750, listOf(lunch.copy(enabled = false))).isEmpty())
        // With nobody counted, the text switches to its no-one wording.
        assertTrue(ReminderPlan.breaks(listOf(lunch), 750, day, 0, emptySet()).single().text.contains("کسی"))
    }
}
