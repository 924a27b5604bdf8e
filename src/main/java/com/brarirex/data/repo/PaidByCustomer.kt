/*
 * Sums payment amounts per customer in one pass: orders become an id-string to name map, and each
 * payment is grouped under its own trimmed name or its order's, with blank groups discarded.
 */
package com.brarirex.data.repo

import com.brarirex.data.entities.CustomerPayment
import com.brarirex.data.entities.Order

/**
 * Total amount paid per customer name.
 *
 * Payments without a customer name are attributed to the customer of their
 * order, looked up by order id. Payments that still have no name are dropped.
 */
internal fun paidByCustomer(
    payments: List<CustomerPayment>,
    orders: List<Order>,
): Map<String, Long> {
    // Order ids are matched against payment order ids as strings; if two orders share an id, the
    // last one wins.
    val customerByOrderId = orders.associate { it.id.toString() to it.customerName }
    return payments
        .groupBy { payment ->
            payment.customerName.ifBlank {
                customerByOrderId[payment.orderId].orEmpty()
            }.trim()
        }
        .filterKeys { it.isNotBlank() }
        .mapValues { (_, rows) -> rows.sumOf { it.amount } }
}
