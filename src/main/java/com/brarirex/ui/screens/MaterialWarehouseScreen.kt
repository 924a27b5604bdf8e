package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.MaterialStock
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.WarningLine
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.decimalOnly
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.platform.AppDropdownMenu
import com.brarirex.ui.platform.AppDropdownMenuItem
import com.brarirex.ui.vm.WarehouseViewModel

/** What a row's menu asks to do with its material. */
internal enum class ItemOp { RECEIVE, ISSUE, ADJUST, SET_TARGET, COUNT, ALERT, RENAME }

/** The material whose dialog for [op] is open. */
internal data class ItemTarget(val item: MaterialStock, val op: ItemOp)

/**
 * The material warehouse: every material with its stock, a search and a low-stock filter. Each row
 * receives and issues; where [canAdjust], it is also corrected, counted, renamed and removed.
 */
@Composable
fun MaterialWarehouseScreen(vm: WarehouseViewModel, canAdjust: Boolean, onBack: () -> Unit) {
    val items by vm.items.collectAsState()
    val uiState = vm.ui.collectAsState()
    val query = remember { mutableStateOf("") }
    val onlyLow = remember { mutableStateOf(false) }
    val target = remember { mutableStateOf<ItemTarget?>(null) }
    val historyOf = remember { mutableStateOf<MaterialStock?>(null) }
    val deleting = remember { mutableStateOf<MaterialStock?>(null) }
    val q = query.value.trim()
    val shown = items.filter { (q.isEmpty() || it.name.contains(q, ignoreCase = true)) && (!onlyLow.value || it.isLow()) }

    AppScreen("انبار مواد", onBack) { pad ->
        LazyColumn(
            Modifier.fillMaxSize().padding(pad).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            uiState.value.message?.let { msg -> item { WarehouseMessageItem(uiState, msg, vm) } }
            item {
                OutlinedTextField(
                    value = query.value, onValueChange = { query.value = it }, label = { Text("جست‌وجوی قلم") },
                    singleLine = true, modifier = Modifier.fillMaxWidth(),
                )
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    FilterChip(selected = onlyLow.value, onClick = { onlyLow.value = !onlyLow.value }, label = { Text("فقط کم‌موجودها") })
                    Text("${fa(items.size)} قلم — ارزش ${afn(items.sumOf { it.amount * it.avgPrice }.toLong())}", style = MaterialTheme.typography.bodySmall)
                }
            }
            if (shown.isEmpty()) item { EmptyResultsItem(onlyLow, query) }
            items(shown, key = { it.id }) { item -> MaterialRow(item, canAdjust, target, historyOf, deleting) }
        }
    }

    target.value?.let { t -> MaterialOpDialog(t, vm, onClose = { target.value = null }) }
    historyOf.value?.let { MaterialHistoryDialog(it, vm, onClose = { historyOf.value = null }) }
    deleting.value?.let { item ->
        AppAlertDialog(
            onDismissRequest = { deleting.value = null },
            confirmButton = {
                TextButton(onClick = { vm.delete(item); deleting.value = null }) { Text("حذف", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { deleting.value = null }) { Text("انصراف") } },
            title = { Text("حذفِ «${item.name}»؟") },
            text = { Text("گردش‌های ثبت‌شدهٔ این قلم در دفترِ انبار می‌ماند.") },
        )
    }
}

private fun MaterialStock.isLow() = minLevel > 0.0 && amount <= minLevel

/** One material: its stock, price and warning, a tap for its history and a menu of what may be done. */
@Composable
private fun MaterialRow(
    item: MaterialStock,
    canAdjust: Boolean,
    target: MutableState<ItemTarget?>,
    historyOf: MutableState<MaterialStock?>,
    deleting: MutableState<MaterialStock?>,
) {
    val menu = remember(item.id) { mutableStateOf(false) }
    AppCard(Modifier.clickable(onClick = SetHistoryOfItem(item, historyOf))) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(item.name, style = MaterialTheme.typography.titleMedium)
                Text("${fa(item.amount)} ${item.unit}", style = MaterialTheme.typography.bodyLarge)
                if (item.avgPrice > 0.0) Text("میانگینِ قیمت: ${afn(item.avgPrice.toLong())}", style = MaterialTheme.typography.bodySmall)
            }
            Box {
                IconButton(onClick = OpenMenuAction(menu)) { Icon(Icons.Default.MoreVert, contentDescription = "کارهای ${item.name}") }
                AppDropdownMenu(expanded = menu.value, onDismissRequest = CloseMenuAction(menu)) {
                    AppDropdownMenuItem({ Text("ورود به انبار") }, ReceiveItemAction(item, menu, target))
                    AppDropdownMenuItem({ Text("خروج از انبار") }, IssueItemAction(item, menu, target))
                    MaterialWarehouseMenuItems(canAdjust, menu, item, target, historyOf, deleting)
                }
            }
        }
        if (item.isLow()) WarningLine("زیرِ حدِ هشدار (${fa(item.minLevel)} ${item.unit})")
    }
}

/** The dialog of one menu choice; each asks for its amount (or new name) and a note. */
@Composable
private fun MaterialOpDialog(t: ItemTarget, vm: WarehouseViewModel, onClose: () -> Unit) {
    val item = t.item
    val first = remember(t) {
        mutableStateOf(
            when (t.op) {
                ItemOp.SET_TARGET, ItemOp.ALERT -> if (item.minLevel > 0.0) item.minLevel.toString() else ""
                ItemOp.RENAME -> item.name
                else -> ""
            },
        )
    }
    val second = remember(t) { mutableStateOf(if (t.op == ItemOp.RENAME) item.unit else "") }
    val (title, label) = when (t.op) {
        ItemOp.RECEIVE -> "ورودِ ${item.name}" to "مقدار (${item.unit})"
        ItemOp.ISSUE -> "خروجِ ${item.name}" to "مقدار (${item.unit})"
        ItemOp.ADJUST -> "اصلاحِ موجودیِ ${item.name}" to "افزایش یا کاهش، مثلاً -۲ (${item.unit})"
        ItemOp.COUNT -> "شمارشِ ${item.name}" to "موجودیِ شمرده‌شده (${item.unit})"
        ItemOp.SET_TARGET -> "حداقلِ موجودیِ ${item.name}" to "حداقل (${item.unit})"
        ItemOp.ALERT -> "هشدارِ کمبودِ ${item.name}" to "هشدار در این مقدار یا کمتر؛ ۰ خاموش (${item.unit})"
        ItemOp.RENAME -> "تغییرِ نامِ ${item.name}" to "نام"
    }
    val number = first.value.trim().let { s ->
        val neg = t.op == ItemOp.ADJUST && (s.startsWith("-") || s.startsWith("−"))
        s.decimalOnly().toDoubleOrNull()?.let { if (neg) -it else it }
    }
    val valid = when (t.op) {
        ItemOp.RENAME -> first.value.isNotBlank() && second.value.isNotBlank()
        ItemOp.ADJUST -> number != null && number != 0.0
        ItemOp.COUNT, ItemOp.SET_TARGET, ItemOp.ALERT -> number != null
        else -> number != null && number > 0.0
    }
    AppAlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(
                enabled = valid,
                onClick = {
                    val note = if (t.op == ItemOp.RENAME) "" else second.value.trim()
                    when (t.op) {
                        ItemOp.RECEIVE -> vm.receive(item, number!!, note)
                        ItemOp.ISSUE -> vm.issue(item, number!!, note)
                        ItemOp.ADJUST -> vm.adjust(item, number!!, note)
                        ItemOp.COUNT -> vm.count(item, number!!, note)
                        ItemOp.SET_TARGET, ItemOp.ALERT -> vm.setMinLevel(item, number!!)
                        ItemOp.RENAME -> vm.rename(item, first.value, second.value)
                    }
                    onClose()
                },
            ) { Text("ثبت") }
        },
        dismissButton = { TextButton(onClick = onClose) { Text("انصراف") } },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (t.op != ItemOp.RENAME) Text("موجودی: ${fa(item.amount)} ${item.unit}")
                OutlinedTextField(value = first.value, onValueChange = { first.value = it }, label = { Text(label) }, singleLine = true)
                if (t.op == ItemOp.RENAME) {
                    OutlinedTextField(value = second.value, onValueChange = { second.value = it }, label = { Text("واحد") }, singleLine = true)
                } else if (t.op != ItemOp.SET_TARGET && t.op != ItemOp.ALERT) {
                    OutlinedTextField(value = second.value, onValueChange = { second.value = it }, label = { Text("یادداشت") }, singleLine = true)
                }
            }
        },
    )
}

/** Every recorded movement of one material, newest first. */
@Composable
private fun MaterialHistoryDialog(item: MaterialStock, vm: WarehouseViewModel, onClose: () -> Unit) {
    val moves by remember(item) { vm.historyOf(item) }.collectAsState(emptyList())
    AppAlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("بستن") } },
        title = { Text("گردشِ ${item.name}") },
        text = {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                if (moves.isEmpty()) item { Text("گردشی ثبت نشده.") }
                items(moves, key = { it.id }) { m -> StockMoveLine(m) }
            }
        },
    )
}
