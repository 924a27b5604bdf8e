/*
 * ProcurementScreen lists the last message, the item form and the added lines, each with a remove
 * button. Once any line exists, it also shows the purchase card and a confirm button. That button
 * receives supplierIsNew, a direct finish with keepSupplier false and the askPermanent flag.
 * Raising the flag opens a dialog whose two buttons finish either keeping the new supplier or not.
 * ProcurementCardBody draws the total, the supplier field, a picker dialog over the view model's
 * supplier names, and the payment source chips.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.ProcurementUi
import com.brarirex.ui.vm.ProcurementViewModel

/**
 * Buying materials: items are added to a list one by one, then the supplier and the money's source
 * are chosen and the whole list is booked as one purchase. A new supplier is asked about first.
 */
@Composable
fun ProcurementScreen(viewModel: ProcurementViewModel, onBack: () -> Unit) {
    val ui = viewModel.ui.collectAsState()
    val supplierIsNew = viewModel.supplierIsNew.collectAsState()
    val askPermanent = remember { mutableStateOf(false) }
    AppScreen("خرید مواد", onBack) { pad ->
        LazyColumn(
            Modifier.fillMaxSize().padding(pad).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            ui.value.message?.let { msg -> item { ProcurementItemCard(ui, msg) } }
            item { ItemForm(viewModel, ui) }
            // Lines have no key, so they are tracked by position, and removal sends the index i.
            itemsIndexed(ui.value.lines) { i, line ->
                AppCard {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(line.name, fontWeight = FontWeight.SemiBold)
                            Text("${fa(line.qty)} ${line.unit} × ${afn(line.unitPrice)} = ${afn(line.total)}", style = MaterialTheme.typography.bodySmall)
                        }
                        IconButton(onClick = { viewModel.removeLine(i) }) { Icon(Icons.Default.Close, contentDescription = "حذفِ ${line.name}") }
                    }
                }
            }
            if (ui.value.lines.isNotEmpty()) {
                item { ProcurementCardItem(ui, viewModel) }
                item { ProcurementConfirmButton(supplierIsNew, { viewModel.finish(keepSupplier = false) }, askPermanent) }
            }
        }
    }
    // Both buttons close the dialog before finishing. Dismissing it any other way finishes
    // nothing.
    if (askPermanent.value) {
        // The question shows the supplier name trimmed.
        AppAlertDialog(
            onDismissRequest = { askPermanent.value = false },
            confirmButton = {
                TextButton(onClick = { askPermanent.value = false; viewModel.finish(keepSupplier = true) }) { Text("دایمی") }
            },
            dismissButton = {
                TextButton(onClick = { askPermanent.value = false; viewModel.finish(keepSupplier = false) }) { Text("فقط همین بار") }
            },
            title = { Text("تأمین‌کنندهٔ جدید") },
            text = { Text("«${ui.value.supplier.trim()}» در فهرستِ تأمین‌کنندگان بماند؟") },
        )
    }
}

/** The purchase's total, its supplier (typed or picked) and where the money comes from. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ProcurementCardBody(ui: State<ProcurementUi>, vm: ProcurementViewModel) {
    val suppliers = vm.suppliers.collectAsState()
    val supplierIsNew = vm.supplierIsNew.collectAsState()
    // The picker flag lives in this body, so it resets whenever the card leaves composition.
    val showSupplierPicker = remember { mutableStateOf(false) }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("جمعِ خرید: ${afn(ui.value.total)}", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(ui.value.supplier, vm::setSupplier, Modifier.fillMaxWidth(), label = { Text("فروشنده") }, singleLine = true)
        // The picker button is disabled while there are no suppliers.
        TextButton(onClick = { showSupplierPicker.value = true }, enabled = suppliers.value.isNotEmpty()) { SupplierPickerContent(suppliers) }
        SupplierHintText(ui, supplierIsNew)
        Text("منبعِ پرداخت", style = MaterialTheme.typography.labelLarge)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { PaymentSourceChips(vm, ui) }
    }
    if (showSupplierPicker.value) {
        val names = suppliers.value
        // The list is capped at 360 dp, so a long supplier list scrolls inside the dialog.
        AppAlertDialog(
            onDismissRequest = { showSupplierPicker.value = false },
            confirmButton = { TextButton(onClick = { showSupplierPicker.value = false }) { Text("بستن") } },
            title = { Text("تأمین‌کنندگان") },
            text = {
                LazyColumn(Modifier.heightIn(max = 360.dp)) {
                    // Rows are built by index over names. Their keys and content types come from
                    // the ProcurementItems helpers, and each row gets the flag so a pick can close
                    // the picker.
                    items(
                        names.size,
                        key = ProcurementItemsKeyAt({ it }, names),
                        contentType = ProcurementItemsContentTypeAt(ProcurementItemsNullKey, names),
                    ) { i -> ProcurementSupplierItem(names, i, vm, showSupplierPicker) }
                }
            },
        )
    }
}

/** The message of the last step, in the colours [ProcurementItemCard] chose. */
@Composable
internal fun ProcurementItemCardBody(msg: String?, ui: State<ProcurementUi>) {
    // A null message shows as empty text. The colour follows ui.isError.
    Text(
        msg.orEmpty(),
        Modifier.padding(12.dp),
        color = if (ui.value.isError) MaterialTheme.colorScheme.onErrorContainer else MaterialTheme.colorScheme.onPrimaryContainer,
    )
}

/** One choice of where the money comes from. */
@Composable
internal fun PaySourceChip(current: String, key: String, label: String, onPick: (String) -> Unit) {
    // The chip is selected when current equals its key, and onPick receives the key, not the
    // label.
    FilterChip(selected = current == key, onClick = { onPick(key) }, label = { Text(label) })
}
