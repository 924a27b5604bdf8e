/*
 * Builds the Compose screen that books a purchase return. It collects a supplier name, a material
 * with its unit and quantity, a whole-number amount and a refund mode, then passes them to
 * PurchaseReturnViewModel.submit. All outside data comes from the view model's StateFlows, and the
 * form input lives in local state. When the view model publishes a result, PaidDoneView replaces
 * the form until onDone runs, and leaving the screen clears that result. The private helpers pair
 * a text field or list item with a dropdown of known choices.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ListItem
import androidx.compose.material3.TextButton
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import com.brarirex.data.entities.MaterialStock
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.format.decimalOnly
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppDropdownMenu
import com.brarirex.ui.platform.AppDropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.vm.PurchaseReturnViewModel

import kotlin.text.toDoubleOrNull
import kotlin.text.toLongOrNull

// Purchase return: the goods leave stock and the amount either reduces our debt to the
// supplier or goes back as cash into the chosen box (WALLET or BANK).
@Composable
fun PurchaseReturnScreen(vm: PurchaseReturnViewModel, onDone: () -> Unit) {
    // Each collectAsState recomposes the screen when its flow emits. A non-null res means a
    // submission has finished.
    val res by vm.result.collectAsState()
    val msg by vm.error.collectAsState()
    val busy by vm.busy.collectAsState()
    val supplierOptions by vm.supplierOptions.collectAsState()
    val pLoading by vm.pLoading.collectAsState()
    val pError by vm.pError.collectAsState()
    val materials by vm.materials.collectAsState()

    // The text and choice fields use rememberSaveable, so they survive a configuration change.
    // picked uses plain remember and is lost then, which leaves submit disabled until a material
    // is picked again.
    var supplier by rememberSaveable { mutableStateOf("") }
    // selected product pair; both parts are passed to submit
    var picked by remember { mutableStateOf<Pair<String, String>?>(null) }
    var qtyStr by rememberSaveable { mutableStateOf("") }
    var amountStr by rememberSaveable { mutableStateOf("") }
    var refundCash by rememberSaveable { mutableStateOf(false) }   // false = reduce supplier debt
    var cashBox by rememberSaveable { mutableStateOf("WALLET") }   // where the cash goes back when refundCash

    // The view model outlives the screen: leaving the screen forgets its result.
    DisposableEffect(vm) { onDispose { vm.clearResult() } }
    // This early return emits only the done view and skips the whole LazyColumn. The form values
    // above are still held in state while the result is shown.
    res?.let { r -> PaidDoneView(r, "برگشت از خرید ثبت شد", onDone); return }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item { ScreenTitle("برگشت از خرید") }
        item {
            Text("کالا از انبار کم می‌شود؛ مبلغ از بدهی به فروشنده کم یا به صندوق برمی‌گردد.",
                style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        item { ShopPickerField(value = supplier, onValueChange = { supplier = it }, options = supplierOptions, label = "تامین‌کننده") }
        // The onSelect lambda ignores null, so once a material is chosen the picker can change it
        // but never clear it. The quantity string is handed to the picker as its amount field.
        item {
            ProductVariantPicker(
                amountStr = qtyStr, onAmountChange = { qtyStr = it },
                selected = picked,
                onSelect = { p -> p?.let { picked = it } },
                amountLabel = "تعداد واحد", loading = pLoading, error = pError, options = materials,
            )
        }
        // The filter keeps only digits, so typing "3,000" stores "3000". An empty string, or a
        // value too large for Long, later parses to 0 and keeps the submit button disabled.
        item {
            OutlinedTextField(
                value = amountStr, onValueChange = { amountStr = it.filter(Char::isDigit) },
                label = { Text("مبلغ برگشت (AFN)") },
                placeholder = { Text("مثلاً ۳۰۰۰") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("پول چطور برگردد؟", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(
                        selected = !refundCash, onClick = { refundCash = false },
                        label = { Text("از بدهیِ فروشنده کم") },
                    )
                    FilterChip(
                        selected = refundCash, onClick = { refundCash = true },
                        label = { Text("برگشتِ نقد به صندوق") },
                    )
                }
                // The box chips only appear for a cash refund. cashBox keeps its last value and is
                // passed to submit even when refundCash is false.
                if (refundCash) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        FilterChip(
                            selected = cashBox == "WALLET", onClick = { cashBox = "WALLET" },
                            label = { Text("پولِ سیار (WALLET)") },
                        )
                        FilterChip(
                            selected = cashBox == "BANK", onClick = { cashBox = "BANK" },
                            label = { Text("بانک (BANK)") },
                        )
                    }
                }
                Text(
                    if (refundCash) "مواد از انبار کم و پول به صندوق اضافه می‌شود."
                    else "مواد از انبار کم و همین مبلغ از بدهیِ ما به فروشنده کم می‌شود.",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        item {
            // Quantity must parse to a positive Double: "0.5" passes, while "" or "0" become 0.0
            // and fail. Amount must parse to a positive Long: "0003" gives 3 and passes.
            val qtyOk = (qtyStr.toDoubleOrNull() ?: 0.0) > 0
            val amtOk = (amountStr.toLongOrNull() ?: 0L) > 0L
            // The !! on picked relies on enabled requiring picked != null. The supplier text is
            // sent as typed and may be empty, since no check covers it. The fallbacks to 0 repeat
            // the parsing done for the enabled check.
            BusyButton("ثبت برگشت از خرید", onClick = {
                vm.submit(supplier, picked!!.first, picked!!.second,
                    qtyStr.toDoubleOrNull() ?: 0.0, amountStr.toLongOrNull() ?: 0L, refundCash, cashBox)
            }, busy = busy, enabled = picked != null && qtyOk && amtOk, modifier = Modifier.fillMaxWidth())
        }
        // The error line is added as the last list item, and only while the view model holds a
        // message.
        msg?.let { m -> item { ErrorLine(m) } }
    }
}

@Composable
private fun ScreenTitle(text: String) {
    Text(text, style = MaterialTheme.typography.headlineSmall)
}

/** A name typed freely, or picked from the known [options] under the field. */
@Composable
private fun ShopPickerField(value: String, onValueChange: (String) -> Unit, options: List<String>, label: String) {
    // open is the only state the dropdown reads. The "list" button that sets it appears only when
    // options is non-empty.
    var open by remember { mutableStateOf(false) }
    Box {
        OutlinedTextField(
            value = value, onValueChange = onValueChange, label = { Text(label) }, singleLine = true,
            trailingIcon = { if (options.isNotEmpty()) TextButton(onClick = { open = true }) { Text("فهرست") } },
            modifier = Modifier.fillMaxWidth(),
        )
        AppDropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // Choosing an option replaces the whole field text through onValueChange and closes
            // the menu.
            options.forEach { o -> AppDropdownMenuItem({ Text(o) }, { onValueChange(o); open = false }) }
        }
    }
}

/**
 * Picks a material (name to unit) from [options] and takes the amount of it; shows the stock of the
 * one picked, or [loading] / [error] while the materials are not there.
 */
@Composable
private fun ProductVariantPicker(
    amountStr: String,
    onAmountChange: (String) -> Unit,
    selected: Pair<String, String>?,
    onSelect: (Pair<String, String>?) -> Unit,
    amountLabel: String,
    loading: Boolean,
    error: String?,
    options: List<MaterialStock>,
) {
    var open by remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The branch order matters: loading wins over error, and error wins over an empty list.
        // The clickable picker is shown only for a loaded, error-free, non-empty list.
        when {
            loading -> Text("در حالِ خواندنِ مواد…")
            error != null -> ErrorLine(error)
            options.isEmpty() -> Text("در انبار چیزی برای برگشت نیست.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            else -> Box {
                ListItem(
                    headlineContent = { Text(selected?.first ?: "انتخابِ کالا") },
                    supportingContent = {
                        val stock = options.firstOrNull { it.name == selected?.first && it.unit == selected.second }
                        Text(if (stock == null) "از انبار" else "موجودی: ${fa(stock.amount)} ${stock.unit}")
                    },
                    modifier = Modifier.clickable { open = true },
                )
                AppDropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                    // Each item reports the material as a name-to-unit pair, the same shape the
                    // caller stores in picked and splits into two arguments for submit.
                    options.forEach { m -> AppDropdownMenuItem({ Text("${m.name} (${m.unit})") }, { onSelect(m.name to m.unit); open = false }) }
                }
            }
        }
        // The amount field exists only after a selection, and its label ends with the selected
        // unit. Every change goes through decimalOnly before it reaches the caller.
        if (selected != null) {
            OutlinedTextField(
                value = amountStr, onValueChange = { onAmountChange(it.decimalOnly()) },
                label = { Text("$amountLabel (${selected.second})") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/** What was booked, under [title], with the way back. */
@Composable
private fun PaidDoneView(result: String, title: String, onDone: () -> Unit) {
    // The booked result text is shown inside a card under the title. The button below hands
    // control back through onDone.
    Column(Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        AppCard {
            Text(title, style = MaterialTheme.typography.titleLarge)
            Text(result)
        }
        BusyButton("بازگشت", onClick = onDone, modifier = Modifier.fillMaxWidth())
    }
}

@Composable
private fun ErrorLine(text: String) {
    // Errors use the theme's error colour, both for the screen-level message and for material
    // loading failures.
    Text(text, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
}
