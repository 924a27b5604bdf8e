/*
 * Builds the production-order form. ProductionOrderScreen collects every state flow from
 * ProductionViewModel, creates the menu and dialog flags, and passes everything to
 * ProductionOrderPadContent for layout. The Item composables each draw one card of that layout and
 * send all input straight to view-model setters, so ProductionUi holds the form's values. The
 * composables themselves keep only open/closed flags and the drafts typed into the add-design and
 * add-work dialogs.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.DesignItem
import com.brarirex.data.entities.SizeItem
import com.brarirex.data.entities.WorkCost
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.NameSuggestions
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.platform.AppDropdownMenu
import com.brarirex.ui.vm.OrderPricing
import com.brarirex.ui.vm.ProductionUi
import com.brarirex.ui.vm.ProductionViewModel
import com.brarirex.work.DeliveryForecast

/**
 * A new production order: its design, size, count and customer, the materials it draws from the
 * warehouse and the priced work on it. Saving registers it for cutting.
 */
@Composable
fun ProductionOrderScreen(model: ProductionViewModel, onBack: () -> Unit, onProcurement: () -> Unit) {
    val ui = model.ui.collectAsState()
    // The flags are remembered here and passed down as MutableState, so the Item composables can
    // both read and set them.
    AppScreen("دستور تولید", onBack) { pad ->
        ProductionOrderPadContent(
            pad = pad,
            ui = ui,
            vm = model,
            designs = model.designs.collectAsState(),
            designCounts = model.designCounts.collectAsState(),
            sizes = model.sizes.collectAsState(),
            customerNames = model.customerNames.collectAsState(),
            orderPricing = model.pricing.collectAsState(),
            forecast = model.forecast.collectAsState(),
            materials = model.materials.collectAsState(),
            onGoProcurement = onProcurement,
            workCosts = model.workCosts.collectAsState(),
            designMenu = remember { mutableStateOf(false) },
            addDesignOpen = remember { mutableStateOf(false) },
            sizeMenu = remember { mutableStateOf(false) },
            pickerOpen = remember { mutableStateOf(false) },
            showAddWorkCost = remember { mutableStateOf(false) },
        )
    }
}

/** The order itself: design (with how many were made before), size, count, customer, cost and the sewing forecast. */
@Composable
internal fun ProductionOrderScreenItem1(
    vm: ProductionViewModel,
    ui: State<ProductionUi>,
    designMenu: MutableState<Boolean>,
    designs: State<List<DesignItem>>,
    addDesignOpen: MutableState<Boolean>,
    designCounts: State<Map<String, Int>>,
    sizeMenu: MutableState<Boolean>,
    sizes: State<List<SizeItem>>,
    customerNames: State<List<String>>,
    orderPricing: State<OrderPricing>,
    forecast: State<DeliveryForecast.Result?>,
) {
    val u = ui.value
    AppCard {
        Text("سفارش", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        OutlinedButton(onClick = { designMenu.value = true }, modifier = Modifier.fillMaxWidth()) {
            // A blank design title shows the placeholder text instead.
            Text(u.designTitle.ifBlank { "انتخاب طرح" })
        }
        AppDropdownMenu(expanded = designMenu.value, onDismissRequest = { designMenu.value = false }) {
            // Picking a design sets it by title and closes the menu.
            designs.value.forEach { d ->
                DropdownMenuItem(text = { Text(d.title) }, onClick = { vm.setDesign(d.title); designMenu.value = false })
            }
            // The menu is closed before the new-design dialog opens.
            DropdownMenuItem(text = { Text("+ طرح تازه") }, onClick = { designMenu.value = false; addDesignOpen.value = true })
        }
        // The earlier count is looked up by the design title. A title with no entry in the map, a
        // blank one included, shows no line.
        designCounts.value[u.designTitle]?.let { Text("تا حالا ${fa(it)} عدد از این طرح سفارش شده", style = MaterialTheme.typography.bodySmall) }
        OutlinedButton(onClick = { sizeMenu.value = true }, modifier = Modifier.fillMaxWidth()) {
            Text(u.size.ifBlank { "انتخاب سایز" })
        }
        AppDropdownMenu(expanded = sizeMenu.value, onDismissRequest = { sizeMenu.value = false }) {
            sizes.value.forEach { s ->
                DropdownMenuItem(text = { Text(s.title) }, onClick = { vm.setSize(s.title); sizeMenu.value = false })
            }
        }
        // The count is kept as text, and setQty receives whatever is typed.
        OutlinedTextField(
            value = u.qty,
            onValueChange = vm::setQty,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("تعداد") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        OutlinedTextField(
            value = u.customerName,
            onValueChange = vm::setCustomer,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("مشتری (اختیاری)") },
            singleLine = true,
        )
        // Picking a suggested name goes through the same setCustomer as typing.
        NameSuggestions(current = u.customerName, all = customerNames.value, onPick = vm::setCustomer)
        val p = orderPricing.value
        // The cost line appears only when the material cost or the work cost is positive.
        if (p.materialCost > 0 || p.workCost > 0) {
            Text("مواد ${afn(p.materialCost)} · کار هر عدد ${afn(p.workCost)} · تمام‌شد هر عدد ${afn(p.perPiece)}", style = MaterialTheme.typography.bodySmall)
        }
        // The warning needs a non-null forecast that has data and at least one at-risk order, and
        // it shows how many are at risk.
        forecast.value?.takeIf { it.hasData && it.atRisk.isNotEmpty() }?.let {
            Text("${fa(it.atRisk.size)} سفارشِ باز با سرعتِ فعلیِ خیاط‌ها دیر می‌رسد", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
    }
    if (addDesignOpen.value) {
        // The draft title is remembered inside the open branch, so it is dropped on close and a
        // reopened dialog starts empty.
        val title = remember { mutableStateOf("") }
        // Confirm stays disabled while the title is blank. addDesign receives the title untrimmed.
        AppAlertDialog(
            onDismissRequest = { addDesignOpen.value = false },
            title = { Text("طرح تازه") },
            text = { OutlinedTextField(value = title.value, onValueChange = { title.value = it }, label = { Text("نام طرح") }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = { vm.addDesign(title.value); addDesignOpen.value = false }, enabled = title.value.isNotBlank()) { Text("محفوظ") }
            },
            dismissButton = { TextButton(onClick = { addDesignOpen.value = false }) { Text("لغو") } },
        )
    }
}

/** The materials the order will draw, each removable before saving. */
@Composable
internal fun ProductionOrderScreenItem3(ui: State<ProductionUi>, vm: ProductionViewModel) {
    AppCard {
        Text("مواد این دستور", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        // Lines are drawn in list order, and removal passes the line object itself rather than an
        // index.
        ui.value.lines.forEach { line ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text("${line.name}: ${fa(line.amount)} ${line.unit} (${afn(line.cost)})")
                IconButton(onClick = { vm.removeLine(line) }) { Icon(Icons.Filled.Close, contentDescription = "حذف") }
            }
        }
    }
}

/** The priced work on the order, picked from the price list; a new kind of work can be added. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ProductionOrderScreenItem4(
    ui: State<ProductionUi>,
    vm: ProductionViewModel,
    workCosts: State<List<WorkCost>>,
    showAddWorkCost: MutableState<Boolean>,
) {
    AppCard {
        Text("هزینهٔ کار (هر عدد)", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip is selected when a work item with the same id is in ui.work. Tapping it
            // toggles that work in the view model.
            workCosts.value.forEach { w ->
                FilterChip(
                    selected = ui.value.work.any { it.id == w.id },
                    onClick = { vm.toggleWork(w) },
                    label = { Text("${w.title} · ${afn(w.price)}") },
                )
            }
        }
        TextButton(onClick = { showAddWorkCost.value = true }) { Text("+ کار تازه") }
    }
    if (showAddWorkCost.value) {
        // Both drafts are remembered inside the open branch, so they reset each time the dialog is
        // reopened.
        val newTitle = remember { mutableStateOf("") }
        val priceText = remember { mutableStateOf("") }
        // The price is recomputed each composition from the digit-only text. An empty field gives
        // 0, and "150" gives 150.
        val price = priceText.value.toLongOrNull() ?: 0L
        // The button is enabled only when the title is not blank and the price is above zero; for
        // example, a title with "150" enables it, while an empty price keeps it disabled.
        AppAlertDialog(
            onDismissRequest = { showAddWorkCost.value = false },
            title = { Text("کار تازه") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(value = newTitle.value, onValueChange = { newTitle.value = it }, label = { Text("عنوان") }, singleLine = true)
                    // Input is filtered through digitsOnly, so the text always holds digits only,
                    // ready for toLongOrNull.
                    OutlinedTextField(
                        value = priceText.value,
                        onValueChange = { priceText.value = it.digitsOnly() },
                        label = { Text("قیمت هر عدد") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    )
                }
            },
            confirmButton = {
                ProductionOrderAddWorkCostButton(vm, price, newTitle.value.isNotBlank() && price > 0, newTitle, showAddWorkCost)
            },
            dismissButton = { TextButton(onClick = { showAddWorkCost.value = false }) { Text("لغو") } },
        )
    }
}

/** The outcome of the last step, in red when it went wrong. */
@Composable
internal fun ProductionOrderScreenItem5(ui: State<ProductionUi>, message: String) {
    // The colour follows ui.isError: the error colour for a failure, the primary colour otherwise.
    Text(
        message,
        color = if (ui.value.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
        modifier = Modifier.fillMaxWidth(),
    )
}

/** Saves the order. */
@Composable
internal fun ProductionOrderScreenItem6(vm: ProductionViewModel) {
    // The button is never disabled here; everything about saving is left to vm.save.
    Button(onClick = vm::save, modifier = Modifier.fillMaxWidth()) { Text("ثبت دستور تولید") }
}
