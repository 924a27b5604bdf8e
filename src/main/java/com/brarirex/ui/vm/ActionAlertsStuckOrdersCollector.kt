package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.HourglassBottom
import com.brarirex.ui.format.fa
import kotlinx.coroutines.flow.FlowCollector

/** Orders held four days or more in cutting, sewing or review, from each home summary. */
class ActionAlertsStuckOrdersCollector(private val downstream: FlowCollector<List<Alert>>) : FlowCollector<HomeSummary> {
    override suspend fun emit(value: HomeSummary) {
        val out = buildList<Alert> {
            if (value.overdueOrders > 0) add(
                Alert("orders_stuck", AlertSeverity.WARN, Icons.Default.HourglassBottom,
                    "${fa(value.overdueOrders)} سفارش ${fa(4)} روز یا بیشتر در یک مرحله مانده",
                    "در برش ${fa(value.cuttingOrders)} • در دوخت ${fa(value.sewingOrders)} • در کنترل ${fa(value.qcOrders)}",
                    "workshop_load"))
        }
        // An empty list is emitted too, so the alert clears once the orders move on.
        downstream.emit(out)
    }
}
