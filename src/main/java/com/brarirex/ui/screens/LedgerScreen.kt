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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.brarirex.data.dao.PartyBalance
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.repo.PARTY_EXPENSE
import com.brarirex.platform.LocalDocs
import com.brarirex.ui.components.AddButton
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.platform.AppDropdownMenuItem
import com.brarirex.ui.vm.LedgerViewModel
import com.brarirex.ui.vm.payeeTypes
import com.brarirex.util.nowMillis
import kotlinx.coroutines.launch

private const val DAY_MS = 86_400_000L

/**
 * The parties' accounts: each party's balance; a party opens its lines, its statement and the
 * supplier rename; a new document enters a line by hand.
 */
@Composable
fun LedgerScreen(vm: LedgerViewModel, onBack: () -> Unit) {
    val balances by vm.balances.collectAsState()
    val entries by vm.entries.collectAsState()
    val lastActivity by vm.lastActivity.collectAsState()
    val message by vm.message.collectAsState()
    val busy by vm.busy.collectAsState()
    val partyNames = vm.partyNames.collectAsState()
    val orphanWorkCost = vm.orphanWorkCost.collectAsState()
    val selected = remember { mutableStateOf<PartyBalance?>(null) }
    val renaming = remember { mutableStateOf<String?>(null) }
    val adding = remember { mutableStateOf(false) }
    val now = remember { nowMillis() }
    val docs = LocalDocs.current
    val scope = rememberCoroutineScope()
    AppScreen(title = "دفتر حساب‌ها", onBack = onBack) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { AddButton("سند تازه", { adding.value = true }, Modifier.fillMaxWidth()) }
            message?.let { text ->
                item { Text(text, Modifier.fillMaxWidth().clickable { vm.clearMessage() }, color = MaterialTheme.colorScheme.primary) }
            }
            if (balances.isEmpty()) item { Text("هنوز حسابی باز نشده.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            items(balances, key = { it.type + "|" + it.name }) { b ->
                AppCard(Modifier.clickable { selected.value = b }) {
                    Text(b.name, style = MaterialTheme.typography.titleSmall)
                    Text(payeeTypes.firstOrNull { it.first == b.type }?.second ?: b.type, style = MaterialTheme.typography.labelSmall)
                    Text(balanceText(b.net), color = balanceColor(b.net))
                }
            }
        }
    }
    selected.value?.let { b ->
        val rows = entries.filter { it.partyType == b.type && it.partyName == b.name }
        AppAlertDialog(
            onDismissRequest = { selected.value = null },
            confirmButton = { TextButton(onClick = { selected.value = null }) { Text("بستن") } },
            dismissButton = {
                TextButton(onClick = { scope.launch { shareStatement(docs, b, rows) } }) { Text("صورت‌حساب") }
            },
            title = { Text(b.name) },
        ) { LedgerScreenContent(b, rows, renaming, selected, lastActivity, now, orphanWorkCost, vm) }
    }
    renaming.value?.let { old ->
        val newName = remember(old) { mutableStateOf(old) }
        AppAlertDialog(
            onDismissRequest = { renaming.value = null },
            confirmButton = { TextButton(onClick = { vm.renameSupplier(old, newName.value) { renaming.value = null } }, enabled = !busy) { Text("ذخیره") } },
            dismissButton = { TextButton(onClick = { renaming.value = null }) { Text("انصراف") } },
            title = { Text("تصحیح نام فروشنده") },
        ) {
            OutlinedTextField(newName.value, { newName.value = it }, singleLine = true, label = { Text("نام درست") })
        }
    }
    if (adding.value) {
        val type = remember { mutableStateOf("SUPPLIER") }
        val name = remember { mutableStateOf("") }
        val pickOpen = remember { mutableStateOf(false) }
        val isPayment = remember { mutableStateOf(true) }
        val amount = remember { mutableStateOf("") }
        val note = remember { mutableStateOf("") }
        AppAlertDialog(
            onDismissRequest = { adding.value = false },
            confirmButton = {
                TextButton(
                    onClick = { vm.addEntry(type.value, name.value, amount.value.toLongOrNull() ?: 0L, isPayment.value, note.value) { adding.value = false } },
                    enabled = !busy && name.value.isNotBlank() && (amount.value.toLongOrNull() ?: 0L) > 0,
                ) { Text("ثبت سند") }
            },
            dismissButton = { TextButton(onClick = { adding.value = false }) { Text("انصراف") } },
            title = { Text("سند تازه") },
        ) { LedgerNewEntryFields(type, partyNames, name, pickOpen, isPayment, amount, note)() }
    }
}

/** Chips for the party types that keep an account. */
@Composable
internal fun ledgerScreenTypeChips(type: MutableState<String>) {
    payeeTypes.filter { it.first != PARTY_EXPENSE }.forEach { (key, label) ->
        FilterChip(selected = type.value == key, onClick = { type.value = key }, label = { Text(label) })
    }
}

@Composable
internal fun ledgerScreenPartyIcon(open: MutableState<Boolean>) {
    IconButton(onClick = { open.value = true }) { Icon(Icons.Filled.ArrowDropDown, contentDescription = "انتخاب از فهرست") }
}

@Composable
internal fun ledgerScreenPartyMenu(known: List<String>, name: MutableState<String>, open: MutableState<Boolean>) {
    known.forEach { n ->
        AppDropdownMenuItem({ Text(n) }, {
            name.value = n
            open.value = false
        })
    }
}

/** What a balance means for us: positive, the party owes us. */
internal fun balanceText(net: Long): String = when {
    net > 0 -> "طلب ما: ${afn(net)}"
    net < 0 -> "بدهی ما: ${afn(-net)}"
    else -> "تسویه"
}

@Composable
internal fun balanceColor(net: Long): Color = when {
    net > 0 -> MaterialTheme.colorScheme.primary
    net < 0 -> MaterialTheme.colorScheme.error
    else -> MaterialTheme.colorScheme.onSurfaceVariant
}

/** Whole days since the newest line of [balance]'s account; null when it has none. */
internal fun idleDays(lastActivity: Map<String, Long>, now: Long, balance: PartyBalance): Long? =
    lastActivity[balance.type + "|" + balance.name]?.let { ((now - it) / DAY_MS).coerceAtLeast(0) }

internal fun idleLabel(days: Long): String = if (days == 0L) "امروز" else "${fa(days)} روز پیش"

/** Text given in Dari and in Pashto; the app speaks Dari. */
internal fun L(fa: String, @Suppress("UNUSED_PARAMETER") ps: String): String = fa

/** One line of an account: date, note, and the debit or credit. */
@Composable
internal fun LedgerEntryRow(entry: LedgerEntry) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Column(Modifier.weight(1f)) {
            Text(entry.note.ifBlank { entry.refId.ifBlank { entry.refType } }, style = MaterialTheme.typography.bodySmall)
            Text(PersianDate.short(entry.at), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        if (entry.debit > 0) Text("بدهکار ${afn(entry.debit)}", style = MaterialTheme.typography.bodySmall)
        if (entry.credit > 0) Text("بستانکار ${afn(entry.credit)}", style = MaterialTheme.typography.bodySmall)
    }
}
