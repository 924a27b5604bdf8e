/*
 * Checks DebtFollowUp's pure logic: which debtors are due today and why, how contact records pass
 * through their event payload, when a new outcome would drop a standing promise, and which bill is
 * the oldest one still unpaid.
 */
package com.brarirex.data

import com.brarirex.data.DebtFollowUp.Contact
import com.brarirex.data.DebtFollowUp.Debtor
import com.brarirex.data.DebtFollowUp.Move
import com.brarirex.data.DebtFollowUp.Outcome
import com.brarirex.data.DebtFollowUp.Reason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class DebtFollowUpTest {
    private val day = 86_400_000L
    /**
     * Midnight of day 100, in milliseconds; now is 10 hours after it.
     */
    private val dayStart = 100 * day
    private val now = dayStart + 10 * 3_600_000L

    /**
     * By default the promise was made five days before today.
     */
    private fun promise(until: Long, owed: Long, at: Long = dayStart - 5 * day) = Contact(at, Outcome.PROMISED, until, owed)

    @Test
    fun planPicksWhoIsDueTodayAndWhy() {
        val plan = DebtFollowUp.plan(
            listOf(
                Debtor("old", "1", 300, null, firstBillAt = now - 31 * day),
                Debtor("fresh", "2", 900, null, firstBillAt = now - 3 * day),
                Debtor("broken", "3", 500, promise(dayStart - day, 500)),
                // Paid 100 since promising: the promise counts as kept, and the debt is recent.
                Debtor("kept", "4", 400, promise(dayStart - day, 500), firstBillAt = now - 2 * day),
                Debtor("instalment", "5", 200, null, installmentLate = true),
                Debtor("called", "6", 700, Contact(now - 1, Outcome.NO_ANSWER, 0, 700), installmentLate = true),
                Debtor("waits", "7", 800, promise(dayStart, 800)),
                Debtor("credit", "8", -50, null, firstBillAt = 0, installmentLate = true),
            ),
            now, dayStart,
        )
        // Left out: "fresh" (3 days old, nothing late), "kept" (paid since promising), "credit"
        // (negative balance despite its flags) and "waits" (promise falls due today).
        assertEquals(listOf("broken", "instalment", "old", "called"), plan.today.map { it.debtor.name })
        assertEquals(
            listOf(Reason.BROKEN_PROMISE, Reason.LATE_INSTALLMENT, Reason.OLD_DEBT, Reason.LATE_INSTALLMENT),
            plan.today.map { it.reason },
        )
        // Only "called" has a contact at now - 1, which is today.
        assertEquals(listOf(false, false, false, true), plan.today.map { it.contactedToday })
        // 500 + 200 + 300 + 700 = 1,700.
        assertEquals(1_700L, plan.todayTotal)
        assertEquals(listOf("waits"), plan.waiting.map { it.debtor.name })
    }

    @Test
    fun contactSurvivesItsEventPayload() {
        val c = promise(dayStart + 3 * day, 12_500)
        // The payload leaves out the contact time: decode takes it from its second argument, so 0
        // encoded comes back as 42.
        assertEquals(c.copy(at = 42), DebtFollowUp.decode(DebtFollowUp.encode(c.copy(at = 0)), 42))
        // An unknown outcome, or missing fields, decodes to null.
        assertNull(DebtFollowUp.decode("{\"outcome\":\"WAVED\",\"until\":0,\"owedThen\":1}", 1))
        assertNull(DebtFollowUp.decode("{\"outcome\":\"TALKED\"}", 1))
        // The outcome name is read with spaces trimmed and case ignored.
        assertEquals(Outcome.NO_ANSWER, DebtFollowUp.Outcome.of(" no_answer"))
    }

    @Test
    fun onlyANewPromiseReplacesAStandingOne() {
        val standing = promise(dayStart, 500)
        assertTrue(DebtFollowUp.wouldDiscardPromise(Outcome.NO_ANSWER, standing, now))
        assertFalse(DebtFollowUp.wouldDiscardPromise(Outcome.PROMISED, standing, now))
        assertFalse(DebtFollowUp.wouldDiscardPromise(Outcome.TALKED, promise(dayStart - day, 500), now))
        assertFalse(DebtFollowUp.wouldDiscardPromise(Outcome.TALKED, null, now))
    }

    @Test
    fun paymentsSettleTheOldestBillsFirst() {
        val moves = listOf(Move(30, 0, 150), Move(10, 100, 0), Move(20, 100, 0), Move(40, 100, 0))
        // Read as (time, billed, paid): 150 paid at 30 clears the bill at 10 and 50 of the one at
        // 20, so 20 is the oldest unpaid; another 150 covers all 300 billed, giving null.
        assertEquals(20L, DebtFollowUp.oldestUnpaidAt(moves))
        assertNull(DebtFollowUp.oldestUnpaidAt(moves + Move(50, 0, 150)))
    }
}
