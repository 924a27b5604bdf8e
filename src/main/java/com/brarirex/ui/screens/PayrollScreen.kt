/*
 * Shows the month's payroll from PayrollViewModel: a summary, a working-days card, and one card
 * per salaried staff row with the monthly salary, daily rate, and paid and remaining amounts. Two
 * nullable holders, editing and paying, name the row whose dialog is open; the row buttons set
 * them, and each dialog clears its own holder on save or dismiss. View-model messages reach a
 * snackbar through PayrollMessageEffect. busy disables the confirm buttons while work is running.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.prefs.LocalSettings
import com.brarirex.prefs.PayrollPrefs
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppTopBar
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.PayrollRow
import com.brarirex.ui.vm.PayrollViewModel
import com.brarirex.ui.vm.boxLabel

/**
 * This month's salaries: the summary, the month's working days, and each salaried staff member
 * with what is paid and left; a row's salary can be set and its pay handed out.
 */
@Composable
fun PayrollScreen(vm: PayrollViewModel, onBack: () -> Unit) {
    val settings = LocalSettings.current
    val ui = vm.ui.collectAsState()
    val message = vm.message.collectAsState()
    val busy by vm.busy.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // Read from PayrollPrefs only when the screen first enters composition. The same state is
    // shared with WorkingDaysCard, and the daily rates follow whatever value it holds.
    val workingDays = remember { mutableStateOf(PayrollPrefs.workingDays(settings)) }
    val editing = remember { mutableStateOf<PayrollRow?>(null) }
    val paying = remember { mutableStateOf<PayrollRow?>(null) }
    // The effect restarts each time the message value changes.
    LaunchedEffect(message.value) { PayrollMessageEffect(message, snackbar, vm) }
    Scaffold(topBar = { AppTopBar("حقوق کارمندان", onBack) }, snackbarHost = { PayrollSnackbarHost(snackbar) }) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { PayrollSummaryItem(ui) }
            item { WorkingDaysCard(settings, workingDays) }
            if (ui.value.rows.isEmpty()) {
                item { Text("کارمندی با حقوق ماهانه ثبت نشده.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
            items(ui.value.rows, key = { it.staff.id }) { row ->
                AppCard {
                    Text(row.staff.name, style = MaterialTheme.typography.titleSmall)
                    Text(
                        "حقوق ماهانه ${afn(row.staff.monthlySalary)} • حقوقِ هر روز ${afn(row.staff.monthlySalary / workingDays.value)}",
                        style = MaterialTheme.typography.labelSmall,
                    )
                    // A remaining amount of zero or less counts as fully paid and switches both
                    // the text and the colour.
                    Text(
                        if (row.remaining > 0) "پرداخت‌شده ${afn(row.paid)} • باقی ${afn(row.remaining)}" else "حقوقِ این ماه پرداخت شده",
                        color = if (row.remaining > 0) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(onClick = remember(row) { EditRowAction(row, editing) }) { Text("تغییر حقوق") }
                        // The pay button exists only while something remains to be paid.
                        if (row.remaining > 0) OutlinedButton(onClick = remember(row) { PayRowAction(row, paying) }) { Text("پرداخت") }
                    }
                }
            }
        }
    }
    editing.value?.let { row ->
        val salary = remember(row) { mutableStateOf(row.staff.monthlySalary.toString()) }
        // On save, text that does not parse, such as an empty field, is sent to setSalary as 0.
        AppAlertDialog(
            onDismissRequest = { editing.value = null },
            confirmButton = {
                TextButton(onClick = {
                    vm.setSalary(row, salary.value.toLongOrNull() ?: 0L)
                    editing.value = null
                }, enabled = !busy) { Text("ذخیره") }
            },
            dismissButton = { TextButton(onClick = { editing.value = null }) { Text("انصراف") } },
            title = { Text("حقوق ماهانهٔ ${row.staff.name}") },
        ) {
            // The input is passed through digitsOnly before it is stored.
            OutlinedTextField(
                salary.value, { salary.value = digitsOnly(it) }, singleLine = true, label = { Text("مبلغ (افغانی)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
        }
    }
    paying.value?.let { row ->
        val amount = remember(row) { mutableStateOf(row.remaining.toString()) }
        val source = remember(row) { mutableStateOf("WALLET") }
        // Confirm is enabled only when the amount parses to more than zero and nothing is busy.
        AppAlertDialog(
            onDismissRequest = { paying.value = null },
            confirmButton = {
                TextButton(onClick = {
                    vm.pay(row, amount.value.toLongOrNull() ?: 0L, source.value)
                    paying.value = null
                }, enabled = !busy && (amount.value.toLongOrNull() ?: 0L) > 0) { Text("پرداخت حقوق") }
            },
            dismissButton = { TextButton(onClick = { paying.value = null }) { Text("انصراف") } },
            title = { Text("حقوق ${ui.value.monthLabel} — ${row.staff.name}") },
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    amount.value, { amount.value = digitsOnly(it) }, singleLine = true, label = { Text("مبلغ (افغانی)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // These two keys are what vm.pay receives as the source. boxLabel supplies the
                    // label shown on each chip.
                    listOf("WALLET", "BANK").forEach { s ->
                        FilterChip(selected = source.value == s, onClick = { source.value = s }, label = { Text(boxLabel(s)) })
                    }
                }
            }
        }
    }
}
