/*
 * Lists the monthly fixed expenses held by the view model and edits them in a dialog. A single
 * editing state drives the dialog: null hides it, a fresh RecurringExpense opens it for adding,
 * and a tapped row opens it for changing. Each card's status comes from comparing its lastPostedYm
 * with currentYm. The enable switch, the post button, save and delete all call the view model
 * directly, and its message shows at the top until tapped.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.RecurringExpense
import com.brarirex.ui.components.AddButton
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.RecurringExpenseViewModel
import com.brarirex.ui.vm.boxLabel
import com.brarirex.ui.vm.currentYm

/** The monthly fixed expenses (rent, power, …): each one booked once a month from its box. */
@Composable
fun RecurringExpenseScreen(vm: RecurringExpenseViewModel, onBack: () -> Unit) {
    val items by vm.items.collectAsState()
    val message by vm.message.collectAsState()
    // Holds the expense under edit; the dialog below is shown exactly while this is not null.
    val editing = remember { mutableStateOf<RecurringExpense?>(null) }
    // Compared with lastPostedYm using >=, so a row posted for this month, or a later one, counts
    // as done.
    val ym = currentYm()
    AppScreen(title = "هزینه‌های ثابت", onBack = onBack) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The draft gives no id, and the dialog treats id 0 as new, showing Cancel instead of
            // Delete. Its amount of 0 shows as an empty field.
            item { AddButton("هزینهٔ ثابتِ تازه", { editing.value = RecurringExpense(title = "", amount = 0, dayOfMonth = 1, source = "WALLET") }, Modifier.fillMaxWidth()) }
            // The message line is added only while the view model has a message; tapping it calls
            // clearMessage.
            message?.let { text ->
                item { Text(text, Modifier.fillMaxWidth().clickable { vm.clearMessage() }, color = MaterialTheme.colorScheme.primary) }
            }
            if (items.isEmpty()) item { Text("هنوز هزینهٔ ثابتی ثبت نشده.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            // Keyed by id, so each card keeps its own identity as the list changes.
            items(items, key = { it.id }) { row ->
                AppCard(Modifier.clickable { editing.value = row }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(row.title, style = MaterialTheme.typography.titleSmall)
                            Text("${afn(row.amount)} • روز ${fa(row.dayOfMonth)} هر ماه • از ${boxLabel(row.source)}", style = MaterialTheme.typography.labelSmall)
                        }
                        // Toggling calls setEnabled at once; this flag has no separate save step.
                        Switch(checked = row.enabled, onCheckedChange = { vm.setEnabled(row, it) })
                    }
                    // A row already posted this month shows the done line even when disabled.
                    // Otherwise only enabled rows get the post button, so a disabled row that is
                    // not yet posted shows neither.
                    if (row.lastPostedYm >= ym) Text("این ماه ثبت شده", color = MaterialTheme.colorScheme.primary)
                    else if (row.enabled) OutlinedButton(onClick = { vm.post(row) }) { Text("ثبتِ این ماه") }
                }
            }
        }
    }
    // The fields are remembered with row as the key. Opening another expense reloads them from
    // that row, while recompositions for the same row keep the edits.
    editing.value?.let { row ->
        val title = remember(row) { mutableStateOf(row.title) }
        // A zero amount, as in a new draft, starts as an empty field instead of "0".
        val amount = remember(row) { mutableStateOf(if (row.amount > 0) row.amount.toString() else "") }
        val day = remember(row) { mutableStateOf(row.dayOfMonth.toString()) }
        val source = remember(row) { mutableStateOf(row.source) }
        // True only for a whole number from 1 to 31, so blank, 0 or 32 give false.
        val dayOk = day.value.toIntOrNull()?.let { it in 1..31 } == true
        // Save needs a non-blank title, an amount above zero and dayOk. That condition is what
        // lets the save call read the day with toInt and no fallback. It saves a copy of the row,
        // so the id and fields not edited here, such as enabled and lastPostedYm, carry over; then
        // the dialog closes.
        AppAlertDialog(
            onDismissRequest = { editing.value = null },
            confirmButton = {
                TextButton(onClick = {
                    vm.save(row.copy(title = title.value, amount = amount.value.toLongOrNull() ?: 0L, dayOfMonth = day.value.toInt(), source = source.value))
                    editing.value = null
                }, enabled = title.value.isNotBlank() && (amount.value.toLongOrNull() ?: 0L) > 0 && dayOk) { Text("ذخیره") }
            },
            dismissButton = {
                if (row.id != 0L) {
                    // Delete is offered only when the id is not 0. It hands the row to the view
                    // model and closes the dialog.
                    TextButton(onClick = {
                        vm.delete(row)
                        editing.value = null
                    }) { Text("حذف") }
                } else {
                    // A draft with id 0 has nothing to delete, so this button only closes the
                    // dialog and drops the draft.
                    TextButton(onClick = { editing.value = null }) { Text("انصراف") }
                }
            },
            title = { Text(if (row.id == 0L) "هزینهٔ ثابتِ تازه" else row.title) },
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(title.value, { title.value = it }, singleLine = true, label = { Text("عنوان") })
                // digitsOnly removes anything that is not a digit; a zero amount is still refused
                // by the Save condition.
                OutlinedTextField(
                    amount.value, { amount.value = digitsOnly(it) }, singleLine = true, label = { Text("مبلغ (افغانی)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                // Only digits get through here, but a day above 31 can still be typed; dayOk
                // catches it.
                OutlinedTextField(
                    day.value, { day.value = digitsOnly(it) }, singleLine = true, label = { Text("روزِ ماه (۱ تا ۳۱)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // These are the only two sources offered; the chosen string is stored as it
                    // is, and boxLabel gives its label.
                    listOf("WALLET", "BANK").forEach { s ->
                        FilterChip(selected = source.value == s, onClick = { source.value = s }, label = { Text(boxLabel(s)) })
                    }
                }
            }
        }
    }
}
