/*
 * Adapts a downstream collector of alert lists so that each list of reorder rows becomes at most
 * one run-out alert. The list is emitted even when it is empty. Only rows flagged runsOutSoon
 * count toward the alert.
 */
package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddShoppingCart

import com.brarirex.ui.format.fa

import kotlinx.coroutines.flow.FlowCollector

fun ActionAlertsReorderCollector(collector: FlowCollector<List<Alert>>) = object : FlowCollector<List<ReorderRow>> {
    override suspend fun emit(value: List<ReorderRow>) {
        return collector.emit(kotlin.run<List<Alert>> {
            val soon = value.filter { it.runsOutSoon }
            buildList {
                if (soon.isNotEmpty()) {
                    // A null daysOfCover ranks as Int.MAX_VALUE, so any row with a known cover
                    // wins; covers of 5, null and 2 pick the row with 2. If every row is null, the
                    // first one is picked and its cover shows as 0. The !! holds because soon is
                    // non-empty.
                    val worst = soon.minByOrNull { it.daysOfCover ?: Int.MAX_VALUE }!!
                    add(Alert(
                        id = "runout_soon",
                        severity = AlertSeverity.WARN,
                        icon = Icons.Default.AddShoppingCart,
                        title = "${fa(soon.size)} \u0642\u0644\u0645 \u0645\u0648\u0627\u062f \u0628\u0647\u200c\u0632\u0648\u062f\u06cc \u062a\u0645\u0627\u0645 \u0645\u06cc\u200c\u0634\u0648\u062f",
                        detail = "\u0632\u0648\u062f\u062a\u0631\u06cc\u0646: ${worst.name} \u2014 \u062d\u062f\u0648\u062f ${fa(worst.daysOfCover ?: 0)} \u0631\u0648\u0632 \u0628\u0627\u0642\u06cc",
                        route = "purchase_plan"
                    ))
                }
            }
        })
    }
}
