/*
 * Shows a customer's file, loaded by id into CustomerDetailViewModel, and owns every dialog the
 * screen can open. Each dialog has its own boolean flag, and the sections inside
 * CustomerDetailPadContent set those flags. Dialog results go straight to view model calls such as
 * receive, addInstallment, saveMeasurement and deleteCustomer. View model failures from editing
 * come back through editError and are shown in a dialog until cleared. The section composables
 * below are called from that content with the same State objects, so they read the current values
 * themselves.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.CustomerMeasurement
import com.brarirex.data.entities.Order
import com.brarirex.platform.LocalSystemActions
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.CustomerDetailViewModel

/**
 * A customer's file: their account, a payment taken from them, installments, measurements and
 * orders (each opens the order). The top bar edits or removes the customer.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomerDetailScreen(viewModel: CustomerDetailViewModel, customerId: Long, onBack: () -> Unit, onOpenOrder: (String) -> Unit) {
    // Runs load again only when customerId changes. Until summary has a customer, the body stays
    // empty and the edit icon is hidden.
    LaunchedEffect(customerId) { viewModel.load(customerId) }
    // These stay as State objects rather than delegates because they are passed down; their values
    // are read inside the sections that use them.
    val summary = viewModel.summary.collectAsState()
    val installments = viewModel.installments.collectAsState()
    val measurements = viewModel.measurements.collectAsState()
    val designCodes = viewModel.designCodeByOrder.collectAsState()
    val editError by viewModel.editError.collectAsState()
    val actions = LocalSystemActions.current
    // One flag per dialog. Each dialog is composed only while its flag is true, so closing one
    // drops its local state.
    val showPay = remember { mutableStateOf(false) }
    val showInstallment = remember { mutableStateOf(false) }
    val showMeasure = remember { mutableStateOf(false) }
    val showEdit = remember { mutableStateOf(false) }
    val confirmDelete = remember { mutableStateOf(false) }
    // These back the edit dialog. They are filled from the customer when the edit icon is tapped,
    // so the dialog starts from current values, not from what was typed last time.
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val customer = summary.value.customer

    // Stays open until clearEditError sets editError back to null.
    editError?.let { msg ->
        AppAlertDialog(
            onDismissRequest = { viewModel.clearEditError() },
            confirmButton = { TextButton(onClick = { viewModel.clearEditError() }) { Text("باشه") } },
            text = { Text(msg) },
        )
    }
    if (showEdit.value) {
        AppAlertDialog(
            onDismissRequest = { showEdit.value = false },
            confirmButton = { CustomerDetailEditButton(viewModel, name, phone, address, showEdit) },
            dismissButton = { TextButton(onClick = { showEdit.value = false }) { Text("انصراف") } },
            title = { Text("ویرایش مشتری") },
            text = { CustomerDetailFieldsColumn(name, phone, address, showEdit, confirmDelete) },
        )
    }
    // Needs a loaded customer because the title quotes its name. The flag is cleared before
    // deleteCustomer so the dialog closes whether or not onBack is later invoked.
    if (confirmDelete.value && customer != null) {
        AppAlertDialog(
            onDismissRequest = { confirmDelete.value = false },
            confirmButton = { TextButton(onClick = { confirmDelete.value = false; viewModel.deleteCustomer(onBack) }) { Text("حذف") } },
            dismissButton = { TextButton(onClick = { confirmDelete.value = false }) { Text("انصراف") } },
            title = { Text("«${customer.name}» حذف شود؟") },
        )
    }
    if (showPay.value) PayDialog(showPay, viewModel)
    if (showInstallment.value) {
        // Only the amount is required, since FieldsDialog enables saving on its first field.
        // "1,500" gives 1500 and an empty days field gives null; both are passed to addInstallment
        // as parsed.
        FieldsDialog("قسطِ تازه", listOf("مبلغ (افغانی)" to "", "چند روز دیگر" to "30", "یادداشت" to ""), showInstallment) { v ->
            viewModel.addInstallment(v[0].digitsOnly().toLongOrNull(), v[1].digitsOnly().toIntOrNull(), v[2])
        }
    }
    // Label and value are saved as typed, without digit parsing.
    if (showMeasure.value) {
        FieldsDialog("اندازهٔ تازه", listOf("نام اندازه" to "", "مقدار" to ""), showMeasure) { v -> viewModel.saveMeasurement(v[0], v[1]) }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(customer?.name ?: "مشتری") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "بازگشت") } },
                actions = {
                    if (customer != null) {
                        // A null phone becomes an empty string so the field always has text.
                        IconButton(onClick = {
                            name.value = customer.name; phone.value = customer.phone.orEmpty(); address.value = customer.address
                            showEdit.value = true
                        }) { Icon(Icons.Outlined.Edit, contentDescription = "ویرایش") }
                    }
                },
            )
        },
    ) { pad ->
        if (customer != null) {
            // The whole body is skipped until the customer is loaded.
            CustomerDetailPadContent(
                pad, summary, actions, installments, viewModel, measurements, designCodes, onOpenOrder, showPay, showInstallment, showMeasure,
            )
        }
    }
}

/** Takes money from the customer: the amount, the box it goes into, and a note. */
@Composable
private fun PayDialog(show: MutableState<Boolean>, vm: CustomerDetailViewModel) {
    // Plain remembers inside a dialog composed only while show is true, so reopening it starts
    // blank with the box source selected.
    var amount by remember { mutableStateOf("") }
    // The source is passed to receive as the literal "WALLET" or "BANK"; the chips below are the
    // only way it changes.
    var source by remember { mutableStateOf("WALLET") }
    var note by remember { mutableStateOf("") }
    // The dialog closes only when receive invokes the callback it is given, so a rejected payment
    // leaves it open with the typed values.
    AppAlertDialog(
        onDismissRequest = { show.value = false },
        confirmButton = {
            TextButton(
                onClick = { vm.receive(amount.digitsOnly().toLongOrNull(), source, note) { show.value = false } },
                enabled = amount.isNotBlank(),
            ) { Text("ثبت") }
        },
        dismissButton = { TextButton(onClick = { show.value = false }) { Text("انصراف") } },
        title = { Text("دریافت از مشتری") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Every edit is passed through digitsOnly, so the enabled check on amount means at
                // least one digit remains after filtering.
                OutlinedTextField(
                    amount, { amount = it.digitsOnly() }, Modifier.fillMaxWidth(), label = { Text("مبلغ (افغانی)") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                // The two chips are mutually exclusive because each one just overwrites source.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(source == "WALLET", { source = "WALLET" }, label = { Text("صندوق") })
                    FilterChip(source == "BANK", { source = "BANK" }, label = { Text("بانک") })
                }
                OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), label = { Text("یادداشت") }, singleLine = true)
            }
        },
    )
}

/** A dialog of text [fields] (label to first value) that hands the values to [onSave] and closes. */
@Composable
internal fun FieldsDialog(title: String, fields: List<Pair<String, String>>, show: MutableState<Boolean>, onSave: (List<String>) -> Unit) {
    // The values are built once from the first values in fields, matching them by position. Later
    // changes to fields are ignored while the dialog stays open, and an empty fields list throws
    // at values[0].
    val values = remember { fields.map { mutableStateOf(it.second) } }
    AppAlertDialog(
        onDismissRequest = { show.value = false },
        confirmButton = {
            TextButton(onClick = { onSave(values.map { it.value }); show.value = false }, enabled = values[0].value.isNotBlank()) { Text("ذخیره") }
        },
        dismissButton = { TextButton(onClick = { show.value = false }) { Text("انصراف") } },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // values[i] pairs with the i-th label, and onSave receives the values in the same
                // order, for example [amount, days, note] for installments.
                fields.forEachIndexed { i, (label, _) ->
                    OutlinedTextField(values[i].value, { values[i].value = it }, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
                }
            }
        },
    )
}

/**
 * Slot lambdas kept as top-level vals, so every composition reuses the same instance.
 */
internal val editButtonLabelSlot: @Composable RowScope.() -> Unit = { Text("ذخیره") }
internal val nameLabelSlot: @Composable () -> Unit = { Text("نام") }
internal val phoneLabelSlot: @Composable () -> Unit = { Text("شماره تماس") }
internal val addressLabelSlot: @Composable () -> Unit = { Text("آدرس") }
internal val deleteButtonLabelSlot: @Composable RowScope.() -> Unit = { Text("حذف مشتری", color = MaterialTheme.colorScheme.error) }

@Composable
internal fun PayButtonLabel() { Text("دریافت از مشتری") }

@Composable
internal fun PhoneLabel(phone: String) { Text("تماس: $phone", style = MaterialTheme.typography.bodyMedium) }

/**
 * Wraps the installment content in a card; it and the other LazyItemScope extensions are meant to
 * be called inside a lazy list item.
 */
@Composable
internal fun LazyItemScope.installmentSection(
    showInstallment: MutableState<Boolean>,
    installments: State<List<com.brarirex.data.Installments.Row>>,
    model: CustomerDetailViewModel,
) {
    AppCard { CustomerInstallmentsContent(showInstallment, installments, model) }
}

/** The customer's measurements, each removable, and the button that adds one. */
@Composable
internal fun LazyItemScope.measurementSection(
    showMeasure: MutableState<Boolean>,
    measurements: State<List<CustomerMeasurement>>,
    model: CustomerDetailViewModel,
) {
    // The header row puts the title at the start and the add button at the end; the button only
    // raises showMeasure.
    AppCard {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text("اندازه‌ها", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            Button(onClick = { showMeasure.value = true }) { Text("افزودن اندازه") }
        }
        // A plain forEach inside one card, so all measurements are composed together rather than
        // lazily.
        measurements.value.forEach { m ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets long text wrap while the delete icon keeps its size. Deleting
                // calls the view model at once, with no confirmation.
                Text("${m.label}: ${m.value}", Modifier.weight(1f))
                IconButton(onClick = { model.deleteMeasurement(m) }) { Icon(Icons.Outlined.Delete, contentDescription = "حذف اندازه") }
            }
        }
    }
}

@Composable
internal fun LazyItemScope.detailsSectionLabel() {
    Text("سفارش‌ها", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
}

@Composable
internal fun LazyItemScope.noOrdersPlaceholder() {
    Text("سفارشی برای این مشتری ثبت نشده", color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** One order of the customer: code, design and code of the design, stage and pieces; a tap opens it. */
@Composable
internal fun LazyItemScope.orderRow(order: Order, onOpenOrder: (String) -> Unit, designCodeByOrder: State<Map<String, String>>) {
    // The order id is turned into a string both for navigation and as the key into
    // designCodeByOrder.
    AppCard(Modifier.clickable { onOpenOrder(order.id.toString()) }) {
        Text("${order.orderCode} — ${order.designTitle}", fontWeight = FontWeight.Bold)
        // The design-code line appears only when the map has an entry for this order.
        designCodeByOrder.value[order.id.toString()]?.let { Text(it, style = MaterialTheme.typography.labelMedium) }
        Text("${stageLabel(order.status)} • ${fa(order.qty)} عدد")
    }
}

@Composable
internal fun LazyItemScope.footerSection() {
    // Adds 72dp of empty space after the last item.
    Spacer(Modifier.height(72.dp).padding(0.dp))
}
