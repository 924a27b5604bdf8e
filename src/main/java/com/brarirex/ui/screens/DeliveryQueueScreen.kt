/*
 * Lists the ready customer orders from vm.rows and opens DeliverDialog for the one tapped. A
 * single nullable state holds the row being delivered: when it is non-null the dialog shows, and
 * dismissing or confirming sets it back to null. Whether a delivery may exceed the stock comes
 * from the settings through SalePrefs.allowNegativeStock and is passed to the dialog.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.prefs.LocalSettings
import com.brarirex.prefs.SalePrefs
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.DeliverDialog
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.format.stageDays
import com.brarirex.ui.vm.DeliveryQueueViewModel
import com.brarirex.ui.vm.DeliveryRow

/** Customers' orders that are ready, oldest first; each is handed over through the delivery dialog. */
@Composable
fun DeliveryQueueScreen(vm: DeliveryQueueViewModel, onBack: () -> Unit) {
    val rows by vm.rows.collectAsState()
    val message by vm.message.collectAsState()
    // The settings are read on each composition through LocalSettings.
    val allowShortage = SalePrefs.allowNegativeStock(LocalSettings.current)
    // The whole row is captured when it is tapped, so the dialog keeps that snapshot even if the
    // list updates while it is open.
    var delivering by remember { mutableStateOf<DeliveryRow?>(null) }
    AppScreen("صف تحویل", onBack) { pad ->
        LazyColumn(Modifier.padding(pad), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            message?.let { m -> item { Text(m, color = MaterialTheme.colorScheme.primary, modifier = Modifier.clickable { vm.clearMessage() }) } }
            if (rows.isEmpty()) item { Text("سفارشِ آماده‌ای برای تحویل نیست.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            items(rows, key = { it.order.id.toString() }) { row ->
                val o = row.order
                AppCard {
                    Text("${o.customerName} · ${o.orderCode}", fontWeight = FontWeight.SemiBold)
                    // The quantity shown is what is still to hand over: qty minus deliveredQty.
                    // For example, 10 ordered with 4 delivered shows 6. The days come from
                    // stageDays, given the stage-change time and the creation time.
                    Text("${o.designTitle} ${o.size} · ${fa(o.qty - o.deliveredQty)} عدد · آماده از ${fa(stageDays(o.stageChangedAt, o.createdAt))} روز پیش", style = MaterialTheme.typography.bodySmall)
                    // The prepayment line appears only when prepay is above zero.
                    if (row.prepay > 0) Text("بیعانه: ${afn(row.prepay)}", style = MaterialTheme.typography.bodySmall)
                    Button(onClick = { delivering = row }) { Text("تحویل") }
                }
            }
        }
    }
    // The dialog's fourth confirm argument is ignored. vm.deliver runs first, then the state is
    // cleared so the dialog closes.
    delivering?.let { row ->
        DeliverDialog(
            order = row.order,
            available = row.available,
            prepay = row.prepay,
            onDismiss = { delivering = null },
            onConfirm = { qty, unit, cash, _ ->
                vm.deliver(row, qty, unit, cash)
                delivering = null
            },
            allowShortage = allowShortage,
        )
    }
}
