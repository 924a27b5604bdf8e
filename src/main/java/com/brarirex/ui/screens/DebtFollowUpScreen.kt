/*
 * Drives the debt-collection calls. The view model supplies a plan with two lists, one for today's
 * calls and one for debtors waiting on a promise. It also supplies a map from trimmed customer
 * name to id, and a message. Both lists are drawn by DebtCard, which shows the name, amount,
 * reason, a dial chip and a marker if the debtor was called today. DebtCard's last slot takes
 * extra content: outcome chips for today's rows and the promise date for waiting rows. Each
 * recorded outcome goes to vm.record along with PROMISE_DAYS.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.DebtFollowUp
import com.brarirex.platform.LocalSystemActions
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.WarningLine
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.DebtFollowUpViewModel

/** Days a promise to pay is given when recorded from this screen. */
private const val PROMISE_DAYS = 3

/**
 * Whom to call about money today, and who holds a promise that has not come due. Each call's
 * outcome is recorded from the customer's card; the name opens the customer.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DebtFollowUpScreen(vm: DebtFollowUpViewModel, onBack: () -> Unit, onCustomer: (Long) -> Unit) {
    val plan by vm.plan.collectAsState()
    val ids by vm.customerIds.collectAsState()
    val message by vm.message.collectAsState()
    val actions = LocalSystemActions.current
    AppScreen("پیگیری طلب", onBack) { padding ->
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            message?.let { m -> item { Text(m, color = MaterialTheme.colorScheme.error, modifier = Modifier.clickable { vm.clearMessage() }) } }
            // The heading gives today's count and total; when the list is empty it shows the
            // no-calls text instead.
            item {
                Text(
                    if (plan.today.isEmpty()) "امروز کسی برای تماس نیست"
                    else "امروز ${fa(plan.today.size)} نفر — جمعاً ${afn(plan.todayTotal)}",
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // Keys carry a section prefix, so the same name in both lists does not clash. Within
            // one list, names must be unique or LazyColumn throws. Keys use the untrimmed name,
            // while the id lookup trims it.
            items(plan.today, key = { "today:" + it.debtor.name }) { row ->
                DebtCard(row, ids[row.debtor.name.trim()]?.let { id -> { onCustomer(id) } }, { actions.dial(row.debtor.phone) }) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // One chip is drawn for each Outcome entry, in declared order. Only
                        // PROMISED shows the day count, e.g. its label followed by "(3 days)".
                        // Every chip passes PROMISE_DAYS to vm.record.
                        DebtFollowUp.Outcome.entries.forEach { outcome ->
                            val label = if (outcome == DebtFollowUp.Outcome.PROMISED) "${outcome.label} (${fa(PROMISE_DAYS)} روز)" else outcome.label
                            AssistChip(onClick = { vm.record(row, outcome, PROMISE_DAYS) }, label = { Text(label) })
                        }
                    }
                }
            }
            if (plan.waiting.isNotEmpty()) item { Text("منتظرِ وعده", style = MaterialTheme.typography.titleMedium) }
            items(plan.waiting, key = { "waiting:" + it.debtor.name }) { row ->
                DebtCard(row, ids[row.debtor.name.trim()]?.let { id -> { onCustomer(id) } }, { actions.dial(row.debtor.phone) }) {
                    // The due date shows only when lastContact is non-null, and it is formatted
                    // with PersianDate.short from its until value.
                    row.debtor.lastContact?.let { Text("وعده تا ${PersianDate.short(it.until)}", style = MaterialTheme.typography.bodySmall) }
                }
            }
        }
    }
}

@Composable
private fun DebtCard(row: DebtFollowUp.Row, onOpen: (() -> Unit)?, onCall: () -> Unit, extra: @Composable () -> Unit) {
    AppCard {
        Text(
            row.debtor.name,
            fontWeight = FontWeight.Bold,
            modifier = if (onOpen != null) Modifier.clickable(onClick = onOpen) else Modifier,
        )
        Text("${afn(row.debtor.amount)} — ${row.reason.label}")
        // The call chip is shown only for a non-blank phone.
        if (row.debtor.phone.isNotBlank()) {
            AssistChip(onClick = onCall, label = { Text(row.debtor.phone) }, leadingIcon = { Icon(Icons.Default.Call, contentDescription = null) })
        }
        // contactedToday marks rows that already had a call recorded today, in the primary colour.
        if (row.contactedToday) WarningLine("امروز تماس گرفته شد", tint = MaterialTheme.colorScheme.primary)
        extra()
    }
}
