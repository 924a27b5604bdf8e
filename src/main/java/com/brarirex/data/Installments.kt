/*
 * Fills installments with a paid total in due-date order, ties by id, each plan fully before the
 * next; rows then report what remains and whether it is overdue.
 */
package com.brarirex.data

import com.brarirex.data.entities.CustomerInstallment
import com.brarirex.util.nowMillis

object Installments {
    data class Row(
        val plan: CustomerInstallment,
        val paid: Long,
    ) {
        val remaining get() = plan.amount - paid
        /**
         * Due dates of zero or less are never overdue.
         */
        fun overdue(now: Long = nowMillis()) =
            remaining > 0 && plan.dueDate in 1..<now
    }

    /** Spreads [totalPaid] over the schedule, earliest due date first. */
    fun allocate(schedule: List<CustomerInstallment>, totalPaid: Long): List<Row> {
        var left = totalPaid.coerceAtLeast(0)
        return schedule.sortedWith(compareBy({ it.dueDate }, { it.id })).map { plan ->
            val cover = left.coerceAtMost(plan.amount.coerceAtLeast(0))
            left -= cover
            Row(plan, paid = cover)
        }
    }
}
