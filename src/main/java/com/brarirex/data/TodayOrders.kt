package com.brarirex.data

import com.brarirex.data.entities.Order

/**
 * Selects what the Today card shows from a list of orders.
 *
 * [OPEN] is the set of order states that still count as owed.
 */
object TodayOrders {

    private val OPEN = setOf(
        "NEW",
        "IN_STOCK",
        "CUTTING",
        "CUT_DONE",
        "SEWING",
        "REVIEW"
    )

    private fun selectRow(o: Order): HubDigest.OrderRow =
        HubDigest.OrderRow(o.id.toString(), o.orderCode, o.designTitle, o.customerName, o.dueDate)

    /**
     * Open orders due in [dayStart, dayEnd), open orders due before
     * [dayStart], both sorted by due date, and the number of orders
     * created in [dayStart, dayEnd).
     */
    fun select(orders: List<Order>, dayStart: Long, dayEnd: Long): HubDigest.Today {
        // Orders with a due date of zero or less are in neither list.
        val open = orders.filter { it.status in OPEN && it.dueDate > 0L }
        val due = open.filter { it.dueDate in dayStart until dayEnd }
            .sortedBy { it.dueDate }
            .map(::selectRow)
        // Overdue has no lower bound, so every earlier open order stays listed.
        val overdue = open.filter { it.dueDate < dayStart }
            .sortedBy { it.dueDate }
            .map(::selectRow)
        // Intake counts every order created today, whatever its status.
        val intakeToday = orders.count { it.createdAt in dayStart until dayEnd }
        return HubDigest.Today(due, overdue, intakeToday)
    }
}
