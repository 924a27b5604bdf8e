/*
 * The money screen. It collects the three box balances, the financial health, open wages,
 * transactions, a message and a busy flag from FinanceViewModel, and the stats from
 * DashboardViewModel. A remembered tab index chooses one of three bodies inside a single
 * LazyColumn. A remembered source string, WALLET or BANK, is shared by SourceChips and every
 * settle button. BalanceLine, SourceChips and StageStat are small building pieces; the latter two
 * are internal so other screens can use them.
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
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.HubDigest
import com.brarirex.platform.LocalSystemActions
import com.brarirex.prefs.LocalSettings
import com.brarirex.ui.components.CapitalTopUpCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.DashboardViewModel
import com.brarirex.ui.vm.FinanceViewModel
import com.brarirex.ui.vm.boxLabel

/**
 * The money hub: the boxes' balances, the financial status, production and capital on the first
 * tab; the tailors' open wages to settle on the second; the latest cash rows on the third.
 */
@Composable
fun FinanceHubScreen(vm: FinanceViewModel, pulseVm: DashboardViewModel, onBack: () -> Unit) {
    val wallet by vm.wallet.collectAsState()
    val bank by vm.bank.collectAsState()
    val profit by vm.profit.collectAsState()
    val health by vm.health.collectAsState()
    val wages by vm.openWages.collectAsState()
    val transactions by vm.transactions.collectAsState()
    val message by vm.message.collectAsState()
    val busy by vm.busy.collectAsState()
    // stats is kept as a State, not delegated, because the item helpers below take the State
    // itself.
    val stats = pulseVm.stats.collectAsState()
    val actions = LocalSystemActions.current
    val settings = LocalSettings.current
    // The tab and the source use plain remember, so after recreation they return to the first tab
    // and WALLET.
    val tab = remember { mutableIntStateOf(0) }
    // The same strings are passed to boxLabel for display and to vm.settleWages as the paying box.
    val source = remember { mutableStateOf("WALLET") }

    AppScreen(title = "مالی", onBack = onBack) { pad ->
        Column(Modifier.padding(pad).fillMaxSize()) {
            TabRow(selectedTabIndex = tab.intValue) {
                // The tab indexes 0, 1 and 2 match the branches of the when below; any index other
                // than 0 or 1 falls to the transactions branch.
                listOf("خلاصه", "کارمزد خیاط", "تراکنش‌ها").forEachIndexed { i, t ->
                    Tab(selected = tab.intValue == i, onClick = { tab.intValue = i }, text = { Text(t) })
                }
            }
            LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // On the summary tab the capital card shows the message itself.
                if (tab.intValue != 0) message?.let { text ->
                    item { Text(text, Modifier.fillMaxWidth().clickable { vm.clearMessage() }, color = MaterialTheme.colorScheme.primary) }
                }
                when (tab.intValue) {
                    0 -> {
                        item {
                            Card(Modifier.fillMaxWidth()) {
                                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                    BalanceLine("صندوق", wallet)
                                    BalanceLine("بانک", bank)
                                    BalanceLine("صندوق سود", profit)
                                }
                            }
                        }
                        // The status card appears only when health is non-null. The helper objects
                        // are invoked inside with so they compose in the item's scope.
                        health?.let { snapshot -> item { with(FinancialStatusItem(snapshot, actions, settings)) { invoke() } } }
                        item { Card(Modifier.fillMaxWidth()) { with(ProductionStatusContent(stats)) { invoke() } } }
                        item { CapitalTopUpCard(vm) }
                    }
                    1 -> {
                        // The age alert needs both conditions: at least one open wage, and the
                        // oldest pending wage at least HubDigest.WAGE_OLD_DAYS old.
                        if (stats.value.openWagesCount > 0 && stats.value.oldestPendingWageDays >= HubDigest.WAGE_OLD_DAYS) {
                            item { with(WageAlertItem(stats)) { invoke() } }
                        }
                        item { with(DashboardWagesItem(stats)) { invoke() } }
                        item { SourceChips(source) }
                        // Wage rows are keyed by tailor, so each tailor must appear only once in
                        // the list.
                        items(wages, key = { it.tailor }) { w ->
                            Card(Modifier.fillMaxWidth()) {
                                Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                                    Column(Modifier.weight(1f)) {
                                        Text(w.tailor, fontWeight = FontWeight.SemiBold)
                                        Text("${fa(w.count)} کار • از ${PersianDate.short(w.oldestAt)}", style = MaterialTheme.typography.labelSmall)
                                    }
                                    Text(afn(w.total))
                                    // The source is read when the button is tapped, so it settles
                                    // from whichever box is selected at that moment. The button is
                                    // disabled while busy is true.
                                    OutlinedButton(onClick = { vm.settleWages(w.tailor, source.value) }, enabled = !busy) { Text("تسویه") }
                                }
                            }
                        }
                    }
                    else -> {
                        // An empty transaction list shows a placeholder line instead of rows.
                        if (transactions.isEmpty()) item { Text("هنوز تراکنشی نیست.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
                        items(transactions, key = { it.id.toString() }) { t ->
                            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                Column(Modifier.weight(1f)) {
                                    // A blank note falls back to the category.
                                    Text(t.note.ifBlank { t.category })
                                    Text("${boxLabel(t.source)} • ${PersianDate.shortWithTime(t.createdAt)}", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                                }
                                // Only type "IN" counts as incoming, with a plus sign and the
                                // primary colour. Any other type shows a minus sign in the error
                                // colour.
                                Text(
                                    (if (t.type == "IN") "+" else "−") + afn(t.amount),
                                    color = if (t.type == "IN") MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun BalanceLine(label: String, amount: Long) {
    // The label sits at the start of the row and the bold amount at the far end.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label)
        Text(afn(amount), fontWeight = FontWeight.Bold)
    }
}

/** Wallet or bank, as one choice. */
@Composable
internal fun SourceChips(source: MutableState<String>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf("WALLET", "BANK").forEach { s ->
            FilterChip(selected = source.value == s, onClick = { source.value = s }, label = { Text(boxLabel(s)) })
        }
    }
}

/** One stage's count under its name. */
@Composable
internal fun StageStat(label: String, count: Int) {
    // The count sits centred above its label.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(fa(count), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(label, style = MaterialTheme.typography.labelSmall)
    }
}
