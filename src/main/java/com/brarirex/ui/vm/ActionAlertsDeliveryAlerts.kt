/*
 * Turns stored orders into up to two delivery alerts. One covers overdue orders whose id has no
 * entry in the saved-contacts map, and the other covers those that do. Callers pass the orders
 * paired with the current time, plus a map keyed by the order id as a string. Each overdue order
 * falls into exactly one of the two groups.
 */
package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalShipping

import com.brarirex.data.entities.Order
import com.brarirex.ui.format.fa
import com.brarirex.ui.format.stageDays

/**
 * Holds no state, so one instance can serve repeated calls.
 */
class DeliveryAlerts {
    /**
     * Parts:
     * 1. all: The orders.
     * 2. now: The time the stage days are counted up to.
     * 3. overdue: Orders in 'STORED' state for at least 3 days with a customer name set.
     * 4. readyToNotify: Subset of overdue whose id is not in the 'savedContacts' map.
     * 5. awaiting: Subset of overdue whose id IS in the 'savedContacts' map.
     */
    suspend operator fun invoke(
        orders: Pair<List<Order>, Long>,
        savedContacts: Map<String, Long>
    ): List<Alert> {
        val (all, now) = orders
        // An order counts only when it is STORED, has a non-blank customer name, and stageDays
        // returns 3 or more. A result of 2 keeps it out.
        val overdue = all.filter { it.status == "STORED" && it.customerName.isNotBlank() && stageDays(it.stageChangedAt, it.createdAt, now) >= 3 }
        // partition returns the matching orders first, so this destructuring order makes awaiting
        // the contacted group. Swapping the names would swap the two alerts.
        val (awaiting, readyToNotify) = overdue.partition { savedContacts.containsKey(it.id.toString()) }
        
        return buildList {
            if (readyToNotify.isNotEmpty()) {
                // maxByOrNull cannot return null here because the list was just checked to be
                // non-empty, which the !! below relies on. On a tie, the first order reached wins.
                val oldest = readyToNotify.maxByOrNull { stageDays(it.stageChangedAt, it.createdAt, now) }
                add(
                    Alert(
                        "awaiting_delivery",
                        AlertSeverity.WARN,
                        Icons.Default.LocalShipping,
                        "${fa(readyToNotify.size)} \u06a9\u0627\u0631\u0650 \u0622\u0645\u0627\u062f\u0647 \u0648 \u0645\u0634\u062a\u0631\u06cc \u062e\u0628\u0631 \u0646\u062f\u0627\u0631\u062f",
                        "\u0642\u062f\u06cc\u0645\u06cc\u200c\u062a\u0631\u06cc\u0646: ${oldest!!.customerName} \u2014 ${fa(stageDays(oldest.stageChangedAt, oldest.createdAt, now))} \u0631\u0648\u0632 \u062f\u0631 \u0627\u0646\u0628\u0627\u0631",
                        "delivery_queue"
                    )
                )
            }
            // This INFO alert is added after the WARN one, so when both apply the list keeps that
            // order.
            if (awaiting.isNotEmpty()) {
                val oldest = awaiting.maxByOrNull { stageDays(it.stageChangedAt, it.createdAt, now) }
                add(
                    Alert(
                        "awaiting_pickup",
                        AlertSeverity.INFO,
                        Icons.Default.LocalShipping,
                        "${fa(awaiting.size)} \u0645\u0634\u062a\u0631\u06cc \u062e\u0628\u0631 \u062f\u0627\u0631\u062f \u0648\u0644\u06cc \u0646\u06cc\u0627\u0645\u062f\u0647",
                        "\u0642\u062f\u06cc\u0645\u06cc\u200c\u062a\u0631\u06cc\u0646: ${oldest!!.customerName} \u2014 ${fa(stageDays(oldest.stageChangedAt, oldest.createdAt, now))} \u0631\u0648\u0632 \u062f\u0631 \u0627\u0646\u0628\u0627\u0631",
                        "delivery_queue"
                    )
                )
            }
        }
    }
}
