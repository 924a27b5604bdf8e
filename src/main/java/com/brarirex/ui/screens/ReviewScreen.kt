/*
 * Shows the review stage: orders waiting for inspection, each in its own ReviewCard, with the
 * stage chips at the top and the QC records section below. Each card keeps its own inspector,
 * problem and tailor entries and passes them to the view model's approve or reject. Whether the
 * problem text is blank decides which of the two buttons is enabled. The view model's message
 * shows at the top until tapped, and the last button returns to sewing.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import com.brarirex.data.entities.Order
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.WorkStage
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppDropdownMenu
import com.brarirex.ui.vm.ReviewViewModel

/** Review: each order with sewn pieces to check, accepted into stock or sent back; the latest results below. */
@Composable
fun ReviewScreen(model: ReviewViewModel, onBack: () -> Unit, onSewing: () -> Unit, onStage: (WorkStage) -> Unit) {
    val orders by model.orders.collectAsState()
    val inspectors by model.inspectors.collectAsState()
    val tailors by model.tailorsByOrder.collectAsState()
    val message by model.message.collectAsState()
    // Kept as a State because QcRecordItem receives the State itself, not its value.
    val qcRecords = model.qcRecords.collectAsState()
    AppScreen("نظارت", onBack) { pad ->
        LazyColumn(Modifier.padding(pad), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Marks CHECK as the current stage; choosing another chip calls onStage.
            item { StageChips(WorkStage.CHECK, onStage) }
            message?.let { m -> item { Text(m, color = MaterialTheme.colorScheme.primary, modifier = Modifier.clickable { model.clearMessage() }) } }
            if (orders.isEmpty()) item { Text("چیزی برای نظارت نیست.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            // Orders are keyed by their id as a string, and the same string looks up the order's
            // tailors. An order missing from that map gets an empty list, which hides the tailor
            // picker.
            items(orders, key = { it.id.toString() }) { o ->
                ReviewCard(o, inspectors, tailors[o.id.toString()].orEmpty(), model::approve, model::reject)
            }
            // The records section is added only when there are records; a QcRecordItem is built
            // and its Item is called inside with.
            if (qcRecords.value.isNotEmpty()) item { with(QcRecordItem(qcRecords)) { Item() } }
            item { OutlinedButton(onClick = onSewing, modifier = Modifier.fillMaxWidth()) { Text("بازگشت به دوخت") } }
        }
    }
}

/** A review date as the shop reads it. */
internal fun fmtDate(ms: Long): String = PersianDate.short(ms)

/**
 * One order's review card. All entries stay local until a button passes them on. Both callbacks
 * receive an empty string as their last argument.
 */
@Composable
private fun ReviewCard(
    order: Order,
    inspectors: List<String>,
    tailors: List<String>,
    onApprove: (Order, String, String) -> Unit,
    onReject: (Order, String, String, String, String) -> Unit,
) {
    // These three are keyed by the order id, so a card reused for another order starts empty. A
    // blank inspector is still passed on blank.
    var inspector by remember(order.id.toString()) { mutableStateOf("") }
    var problem by remember(order.id.toString()) { mutableStateOf("") }
    var tailor by remember(order.id.toString()) { mutableStateOf("") }
    // The menu flags are not keyed; each starts closed.
    var inspectorMenu by remember { mutableStateOf(false) }
    var tailorMenu by remember { mutableStateOf(false) }
    AppCard {
        Text("${order.orderCode} · ${order.designTitle} ${order.size}", fontWeight = FontWeight.SemiBold)
        Text("${fa(order.reviewQty)} عدد برای نظارت · ${fa(order.storedQty)} از ${fa(order.qty)} در انبار", style = MaterialTheme.typography.bodySmall)
        OutlinedButton(onClick = { inspectorMenu = true }, modifier = Modifier.fillMaxWidth()) { Text(inspector.ifBlank { "ناظر" }) }
        AppDropdownMenu(expanded = inspectorMenu, onDismissRequest = { inspectorMenu = false }) {
            inspectors.forEach { n -> DropdownMenuItem(text = { Text(n) }, onClick = { inspector = n; inspectorMenu = false }) }
        }
        OutlinedTextField(value = problem, onValueChange = { problem = it }, label = { Text("مشکل (برای برگشت)") }, modifier = Modifier.fillMaxWidth())
        // The tailor picker appears only when a problem is typed and the order has tailors.
        // Clearing the problem hides the picker but keeps the chosen tailor.
        if (problem.isNotBlank() && tailors.isNotEmpty()) {
            OutlinedButton(onClick = { tailorMenu = true }, modifier = Modifier.fillMaxWidth()) { Text(tailor.ifBlank { "کارِ کدام خیاط؟" }) }
            AppDropdownMenu(expanded = tailorMenu, onDismissRequest = { tailorMenu = false }) {
                tailors.forEach { t -> DropdownMenuItem(text = { Text(t) }, onClick = { tailor = t; tailorMenu = false }) }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Approve is enabled only while the problem text is blank; the inspector may still be
            // blank.
            Button(onClick = { onApprove(order, inspector, "") }, enabled = problem.isBlank()) { Text("تأیید") }
            // Reject passes the problem text and the tailor, which stays blank if none was picked
            // or the order has no tailors.
            OutlinedButton(onClick = { onReject(order, inspector, problem, tailor, "") }, enabled = problem.isNotBlank()) { Text("برگشت برای اصلاح") }
        }
    }
}
