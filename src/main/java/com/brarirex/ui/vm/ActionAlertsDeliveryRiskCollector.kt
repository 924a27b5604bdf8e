/*
 * Turns each delivery forecast result into an alert list for the wrapped collector: an empty list
 * when nothing is at risk, otherwise one WARN alert built from the at-risk count and the first
 * at-risk entry.
 */
package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule

import com.brarirex.ui.format.fa
import com.brarirex.work.DeliveryForecast

import kotlinx.coroutines.flow.FlowCollector

class ActionAlertsDeliveryRiskCollector(private val collector: FlowCollector<List<Alert>>) : FlowCollector<DeliveryForecast.Result> {
    suspend override fun emit(value: DeliveryForecast.Result) {
        val atRisk = value.atRisk
        val alerts = buildList<Alert> {
            if (atRisk.isNotEmpty()) {
                // Only the first entry is named, so which order counts as the worst depends on how
                // the forecast orders atRisk.
                val line = atRisk.first()
                add(Alert("late_forecast", AlertSeverity.WARN, Icons.Default.Schedule, fa(atRisk.size) + " سفارش با سرعتِ فعلی دیر آماده می‌شود", "بدترین: " + line.order.orderCode + (if (!line.order.customerName.isBlank()) " (" + line.order.customerName + ")" else "") + " — حدودِ " + fa(line.lateDays) + " روز بعد از مهلت", "workshop_load"))
            }
        }
        // An empty list is emitted too, so every upstream result yields exactly one downstream
        // emission.
        collector.emit(alerts)
    }
}
