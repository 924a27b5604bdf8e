package com.brarirex.data

import com.brarirex.util.nowMillis

/**
 * Whom to call about money today. A customer who owes is due when a promise to pay has passed
 * with nothing paid since, when an installment is overdue, or when the oldest unpaid bill is
 * older than [OLD_DEBT_DAYS]. A standing promise puts the customer on the waiting list instead.
 */
object DebtFollowUp {

    private const val DAY = 86_400_000L

    /** A bill left unpaid this many days makes its customer due for a call. */
    const val OLD_DEBT_DAYS = 30

    enum class Outcome(val label: String) {
        NO_ANSWER("جواب نداد"),
        TALKED("صحبت شد"),
        PROMISED("وعدهٔ پرداخت داد");

        companion object {
            /** The outcome a wire or stored name spells, or null when it is none. */
            fun of(name: String): Outcome? = entries.firstOrNull { it.name == name.trim().uppercase() }
        }
    }

    enum class Reason(val label: String) {
        BROKEN_PROMISE("وعده‌اش گذشت و نپرداخت"),
        LATE_INSTALLMENT("قسطش عقب افتاده"),
        OLD_DEBT("طلبِ کهنه"),
        PROMISED("وعدهٔ پرداخت دارد"),
    }

    /**
     * One recorded call. [until] is the promised day (its midnight) for [Outcome.PROMISED], else
     * 0; [owedThen] is what the customer owed when the call was made.
     */
    data class Contact(val at: Long, val outcome: Outcome, val until: Long, val owedThen: Long)

    /** A customer's balance: what is owed now (negative when in credit) and the oldest unpaid bill. */
    data class Account(val owed: Long, val firstBillAt: Long?)

    /** One ledger movement of a customer: a bill (debit) or a payment (credit). */
    data class Move(val at: Long, val debit: Long, val credit: Long)

    data class Debtor(
        val name: String,
        val phone: String,
        val amount: Long,
        val lastContact: Contact?,
        val firstBillAt: Long? = null,
        val installmentLate: Boolean = false,
    )

    data class Row(val debtor: Debtor, val reason: Reason, val contactedToday: Boolean)

    /** [today]: whom to call today; [waiting]: customers holding a promise that has not come due. */
    data class Plan(val today: List<Row>, val waiting: List<Row>) {
        val todayTotal: Long get() = today.sumOf { it.debtor.amount }
    }

    /**
     * Today's list, not yet called first, then the most pressing reason, then the largest sum;
     * the waiting list by promised day. [dayStart] is the local midnight of [now].
     */
    fun plan(debtors: List<Debtor>, now: Long, dayStart: Long): Plan {
        val today = mutableListOf<Row>()
        val waiting = mutableListOf<Row>()
        for (d in debtors) {
            if (d.amount <= 0L) continue
            val c = d.lastContact
            val contacted = c != null && c.at >= dayStart
            val promise = c?.takeIf { it.outcome == Outcome.PROMISED && it.until > 0L }
            if (promise != null && promise.until >= dayStart) {
                waiting += Row(d, Reason.PROMISED, contacted)
                continue
            }
            val reason = when {
                // Any payment since the promise counts as keeping it.
                promise != null && d.amount >= promise.owedThen -> Reason.BROKEN_PROMISE
                d.installmentLate -> Reason.LATE_INSTALLMENT
                d.firstBillAt != null && now - d.firstBillAt >= OLD_DEBT_DAYS * DAY -> Reason.OLD_DEBT
                else -> null
            } ?: continue
            today += Row(d, reason, contacted)
        }
        return Plan(
            today.sortedWith(compareBy<Row>({ it.contactedToday }, { it.reason.ordinal }).thenByDescending { it.debtor.amount }),
            waiting.sortedBy { it.debtor.lastContact?.until },
        )
    }

    /**
     * When the oldest bill still unpaid was made: payments settle bills oldest first, whenever
     * they were made. Null when nothing is left unpaid.
     */
    fun oldestUnpaidAt(moves: List<Move>): Long? {
        var paid = moves.sumOf { it.credit }
        for (bill in moves.filter { it.debit > 0L }.sortedBy { it.at }) {
            if (paid < bill.debit) return bill.at
            paid -= bill.debit
        }
        return null
    }

    /**
     * True when recording [outcome] would replace a promise that has not yet come due, which
     * only a new promise may do.
     */
    fun wouldDiscardPromise(outcome: Outcome, last: Contact?, now: Long = nowMillis()): Boolean =
        outcome != Outcome.PROMISED && last != null && last.outcome == Outcome.PROMISED &&
            last.until > 0L && last.until + DAY > now

    /** The event payload of a contact; its time is the event's own. */
    fun encode(c: Contact): String =
        "{\"outcome\":\"${c.outcome.name}\",\"until\":${c.until},\"owedThen\":${c.owedThen}}"

    /** The contact an event payload holds, at the event's time [at]; null when it holds none. */
    fun decode(payload: String, at: Long): Contact? {
        val fields = FIELD.findAll(payload).associate { m ->
            m.groupValues[1] to m.groupValues[2].removeSurrounding("\"")
        }
        val outcome = fields["outcome"]?.let { Outcome.of(it) } ?: return null
        val until = fields["until"]?.toLongOrNull() ?: return null
        val owedThen = fields["owedThen"]?.toLongOrNull() ?: return null
        return Contact(at, outcome, until, owedThen)
    }

    private val FIELD = Regex("\"(\\w+)\"\\s*:\\s*(\"[^\"]*\"|-?\\d+)")
}
