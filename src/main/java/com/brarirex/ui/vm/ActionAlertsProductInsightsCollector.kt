/*
 * Converts each product insights summary into zero, one or two alerts. A WARN restock alert
 * appears when the restock list is non-empty and is described by its first row's restockLine. An
 * INFO dead-stock alert appears when dead items exist.
 */
package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Inventory2

import com.brarirex.data.ProductInsights
import com.brarirex.ui.components.restockLine
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa

import kotlinx.coroutines.flow.FlowCollector

class ActionAlertsProductInsightsCollector(private val collector: FlowCollector<List<Alert>>) : FlowCollector<ProductInsights.Summary> {
    suspend override fun emit(value: ProductInsights.Summary) {
        val list = buildList<Alert> {
            val row = value.restock.firstOrNull()
            if (row != null) {
                add(Alert("restock_bestsellers", AlertSeverity.WARN, Icons.Default.ContentCut, fa(value.restock.size) + " طرحِ پرفروش رو به اتمام است", row.restockLine(), "finished_sales"))
            }
            if (value.dead.isNotEmpty()) {
                // The 60 is only text in the detail and plays no part in choosing dead items. The
                // detail names the first dead item, so its ordering decides which item is shown.
                add(Alert("dead_stock", AlertSeverity.INFO, Icons.Default.Inventory2, value.deadValue.afn().toString() + " در کالای راکد خوابیده", fa(value.dead.size) + " کالا بیش از " + fa(60) + " روز فروش نرفته — پرارزش‌ترین: " + value.dead.first().name, "finished_sales"))
            }
        }
        // The restock alert, when present, always comes before the dead-stock alert in the emitted
        // list.
        collector.emit(list)
    }
}
