package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.WorkCost
import com.brarirex.ui.components.AddButton
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.MasterDataViewModel
import com.brarirex.ui.vm.MasterKind

/** The master lists, one at a time: rows to edit or delete, and a button to add one. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MasterDataScreen(vm: MasterDataViewModel, onBack: () -> Unit) {
    val rows by vm.rows.collectAsState()
    val workCosts by vm.workCosts.collectAsState()
    val message by vm.message.collectAsState()
    var kind by rememberSaveable { mutableStateOf(MasterKind.TAILOR) }
    // The row being edited: null when the dialog is closed, a row with id 0 for a new one.
    var editing by remember { mutableStateOf<MasterRow?>(null) }
    val editCost = remember { mutableStateOf<WorkCost?>(null) }
    val editTitle = remember { mutableStateOf("") }
    val editPrice = remember { mutableStateOf("") }
    AppScreen("اطلاعات پایه", onBack) { pad ->
        LazyColumn(Modifier.padding(pad), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    MasterKind.entries.forEach { k -> FilterChip(selected = k == kind, onClick = { kind = k }, label = { Text(k.title) }) }
                }
            }
            message?.let { m -> item { Text(m, color = MaterialTheme.colorScheme.error, modifier = Modifier.clickable { vm.clearMessage() }) } }
            item { AddButton("افزودن", onClick = { editing = MasterRow(0, "", "", if (kind.field2 != null) "" else null) }) }
            if (kind == MasterKind.WORK_COST) {
                items(workCosts.size, key = { "w:" + workCosts[it].id }) { i ->
                    WorkCostItemContent(workCosts, { vm.delete(MasterKind.WORK_COST, MasterRow(it.id, it.title, it.title)) }, editCost, editTitle, editPrice, i)
                }
            } else {
                items(rows[kind].orEmpty(), key = { "${kind.name}:${it.id}" }) { row ->
                    ListItem(
                        headlineContent = { Text(row.label) },
                        trailingContent = {
                            Row {
                                IconButton(onClick = { editing = row }) { Icon(Icons.Filled.Edit, contentDescription = "ویرایش") }
                                IconButton(onClick = { vm.delete(kind, row) }) { Icon(Icons.Filled.Delete, contentDescription = "حذف") }
                            }
                        },
                    )
                    HorizontalDivider()
                }
            }
        }
    }
    editing?.let { row ->
        MasterRowDialog(kind, row, onDismiss = { editing = null }) { v, v2 -> vm.save(kind, row.id, v, v2); editing = null }
    }
    editCost.value?.let { cost ->
        MasterRowDialog(MasterKind.WORK_COST, MasterRow(cost.id, cost.title, editTitle.value, editPrice.value), onDismiss = { editCost.value = null }) { v, v2 ->
            vm.save(MasterKind.WORK_COST, cost.id, v, v2)
            editCost.value = null
        }
    }
}

@Composable
private fun MasterRowDialog(kind: MasterKind, row: MasterRow, onDismiss: () -> Unit, onSave: (String, String) -> Unit) {
    var value by remember(row) { mutableStateOf(row.editValue) }
    var value2 by remember(row) { mutableStateOf(row.editValue2.orEmpty()) }
    AppAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (row.id == 0L) "${kind.title}: تازه" else kind.title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = value, onValueChange = { value = it }, label = { Text(kind.field) }, singleLine = true)
                kind.field2?.let { label ->
                    val money = kind == MasterKind.WORK_COST
                    OutlinedTextField(
                        value = value2,
                        onValueChange = { value2 = if (money) it.digitsOnly() else it },
                        label = { Text(label) },
                        singleLine = true,
                        keyboardOptions = if (money) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = { onSave(value, value2) }, enabled = value.isNotBlank()) { Text("محفوظ") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("لغو") } },
    )
}

@Composable
internal fun WorkCostHeadline(cost: WorkCost) {
    Text(cost.title)
}

@Composable
internal fun WorkCostSupporting(cost: WorkCost) {
    Text(afn(cost.price), style = MaterialTheme.typography.bodySmall)
}

/** Edit (which fills the edit fields from [cost]) and delete. */
@Composable
internal fun WorkCostTrailing(
    cost: WorkCost,
    onDelete: (WorkCost) -> Unit,
    editItemState: MutableState<WorkCost?>,
    editTitleState: MutableState<String>,
    editPriceTextState: MutableState<String>,
) {
    Row {
        IconButton(onClick = {
            editTitleState.value = cost.title
            editPriceTextState.value = cost.price.toString()
            editItemState.value = cost
        }) { Icon(Icons.Filled.Edit, contentDescription = "ویرایش") }
        IconButton(onClick = { onDelete(cost) }) { Icon(Icons.Filled.Delete, contentDescription = "حذف") }
    }
}
