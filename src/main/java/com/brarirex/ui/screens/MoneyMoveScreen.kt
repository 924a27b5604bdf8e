package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.data.EntryGuard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.WarningLine
import com.brarirex.ui.format.afn
import com.brarirex.ui.vm.MoneyMoveUi
import com.brarirex.ui.vm.MoneyMoveViewModel
import com.brarirex.ui.vm.PayeeOption

/**
 * Pays money out of the wallet or bank ([isPayment]) or takes it in: whom, how much, from which
 * box, and a note. Warnings from the view model's guard ask once more before saving.
 */
@Composable
fun MoneyMoveScreen(vm: MoneyMoveViewModel, isPayment: Boolean, onBack: () -> Unit) {
    val ui = vm.ui.collectAsState()
    val busy = vm.busy.collectAsState()
    val message by vm.message.collectAsState()
    val pay = remember(isPayment) { mutableStateOf(isPayment) }
    val type = remember(isPayment) { mutableStateOf(if (isPayment) "SUPPLIER" else "CUSTOMER") }
    val name = remember { mutableStateOf("") }
    val pickerOpen = remember { mutableStateOf(false) }
    val amount = remember { mutableStateOf("") }
    val source = remember { mutableStateOf("WALLET") }
    val note = remember { mutableStateOf("") }
    val warnings = remember { mutableStateOf<List<EntryGuard.Warning>>(emptyList()) }
    val doSubmit = {
        warnings.value = emptyList()
        vm.submit(type.value, name.value, amount.value.toLongOrNull() ?: 0L, pay.value, source.value, note.value) {
            name.value = ""
            amount.value = ""
            note.value = ""
        }
    }
    AppScreen(title = if (isPayment) "پرداخت" else "دریافت", onBack = onBack) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            message?.let { text ->
                item { Text(text, Modifier.fillMaxWidth().clickable { vm.clearMessage() }, color = MaterialTheme.colorScheme.primary) }
            }
            item {
                Text(
                    if (isPayment) "به چه کسی پرداخت می‌کنید؟" else "از چه کسی دریافت می‌کنید؟",
                    style = MaterialTheme.typography.titleSmall,
                )
            }
            item { with(MoneyMoveItemContent(type, name, pickerOpen, ui)) { Content() } }
            item { MoneyMoveFieldsContent(amount, source, ui, note) }
            if (warnings.value.isNotEmpty()) {
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        warnings.value.forEach { WarningLine(it.text) }
                        Row {
                            TextButton(onClick = doSubmit) { Text("ثبت در هر حال") }
                            TextButton(onClick = { warnings.value = emptyList() }) { Text("اصلاح") }
                        }
                    }
                }
            }
            item { MoneyMoveSubmitButton(vm, doSubmit, pay, name, amount, busy, type, warnings) }
        }
    }
}

@Composable
internal fun WalletSourceChipLabel(ui: State<MoneyMoveUi>) = Text("صندوق (${afn(ui.value.wallet)})")

@Composable
internal fun BankSourceChipLabel(ui: State<MoneyMoveUi>) = Text("بانک (${afn(ui.value.bank)})")

/** A name in the picker, with what stands in its account when anything does. */
@Composable
internal fun PayeeOptionRow(option: PayeeOption) {
    Column {
        Text(option.name)
        if (option.net != 0L) {
            Text(
                if (option.net > 0) "طلب ما: ${afn(option.net)}" else "بدهی ما: ${afn(-option.net)}",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
