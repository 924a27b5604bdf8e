/*
 * stageLabel maps a status string to the label of its pipeline stage, and falls back to the first
 * stage when the looked-up index is out of range. OrderDetailScreen loads the order through the
 * view model whenever orderId changes, collects the order, fabrics, work items, payments, QC
 * records and UI state, and keeps two local flags that open the edit and delete dialogs. The top
 * bar receives those flags so its actions can raise the dialogs, and the dialogs call vm.edit and
 * vm.delete. The list shows an optional message card, the order summary, QC records, further
 * content built from the order and the document actions, or a not-found note when no order is
 * loaded.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.OrderPipeline
import com.brarirex.platform.LocalDocs
import com.brarirex.platform.LocalSystemActions
import com.brarirex.prefs.LocalSettings
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.OrderStageBar
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.OrderDetailViewModel

/** The Dari name of the production stage an order's [status] stands in. */
internal fun stageLabel(status: String): String =
    (OrderPipeline.STAGES.getOrNull(OrderPipeline.indexOf(status)) ?: OrderPipeline.STAGES[0]).label

/**
 * One order: its design, customer, stage and money, its quality checks, a call or message to the customer, and its
 * invoice printed or shared. Who may edit orders ([canEditOrder]) edits a scheduled one or removes it.
 */
@Composable
fun OrderDetailScreen(vm: OrderDetailViewModel, orderId: String?, canReturnSale: Boolean, canEditOrder: Boolean, onBack: () -> Unit) {
    // Keying on orderId reloads only when the id changes, not on every recomposition.
    LaunchedEffect(orderId) { vm.load(orderId) }
    val order = vm.order.collectAsState()
    val fabrics = vm.fabrics.collectAsState()
    val workItems = vm.workItems.collectAsState()
    val payments = vm.payments.collectAsState()
    val ui = vm.ui.collectAsState()
    val qcRecords = vm.qcRecords.collectAsState()
    val showEdit = remember { mutableStateOf(false) }
    val showDelete = remember { mutableStateOf(false) }
    val docs = LocalDocs.current
    val system = LocalSystemActions.current
    val settings = LocalSettings.current
    val scope = rememberCoroutineScope()
    // One snapshot of the order serves the dialogs and the list alike. Both dialogs stay hidden
    // while it is null, even if their flag is set.
    val o = order.value

    if (showEdit.value && o != null) {
        // The values come back in the order the fields are listed: design, count, customer, phone.
        // The count goes through digitsOnly and then toIntOrNull, so text that leaves no number
        // reaches vm.edit as null.
        FieldsDialog(
            "ویرایش سفارش",
            listOf("نام طرح" to o.designTitle, "تعداد" to o.qty.toString(), "نام مشتری" to o.customerName, "شماره تماس" to o.customerPhone),
            showEdit,
        ) { v -> vm.edit(v[0], v[1].digitsOnly().toIntOrNull(), v[2], v[3]) {} }
    }
    if (showDelete.value && o != null) {
        // The flag is cleared before vm.delete runs. onBack is handed to delete, so leaving the
        // screen happens through the view model.
        AppAlertDialog(
            onDismissRequest = { showDelete.value = false },
            confirmButton = { TextButton(onClick = { showDelete.value = false; vm.delete(onBack) }) { Text("حذف") } },
            dismissButton = { TextButton(onClick = { showDelete.value = false }) { Text("انصراف") } },
            title = { Text("سفارش ${o.orderCode} حذف شود؟") },
        )
    }
    // The bar is remembered per onBack and canEditOrder. It captures the order State and the flags
    // rather than their values, so it sees later changes without being rebuilt.
    val topBar = remember(onBack, canEditOrder) { OrderDetailTopBar(onBack, canEditOrder, order, showEdit, showDelete) }
    Scaffold(topBar = { topBar() }) { padding ->
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Tapping the message card clears it through vm.clearMessage.
            ui.value.message?.let { msg -> item { Box(Modifier.clickable { vm.clearMessage() }) { OrderDetailMessageCard(ui, msg) } } }
            if (o == null) {
                item { Text("سفارش پیدا نشد", color = MaterialTheme.colorScheme.onSurfaceVariant) }
                // Returning from the builder stops it here, so with no order only the message and
                // the not-found note are listed.
                return@LazyColumn
            }
            item {
                AppCard {
                    Text("${o.orderCode} — ${o.designTitle}", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    if (o.customerName.isNotBlank()) Text("مشتری: ${o.customerName}")
                    Text("${fa(o.qty)} عدد • اندازه ${o.size}")
                    // A zero or negative dueDate or agreedPrice counts as unset and hides its
                    // line.
                    if (o.dueDate > 0) Text("موعد تحویل: ${PersianDate.short(o.dueDate)}")
                    if (o.agreedPrice > 0) Text("قیمتِ توافق‌شده: ${afn(o.agreedPrice)}")
                    // The received line is the sum of all payment amounts and is hidden when there
                    // are no payments.
                    if (payments.value.isNotEmpty()) Text("دریافتی: ${afn(payments.value.sumOf { it.amount })}")
                    OrderStageBar(o.status)
                }
            }
            if (qcRecords.value.isNotEmpty()) item { with(QcRecordItem(qcRecords)) { Item() } }
            item { with(OrderDetailItemContent(system, o, settings)) { Content() } }
            item { OrderDetailActions(scope, docs, o, fabrics, workItems, payments, vm) }
        }
    }
}
