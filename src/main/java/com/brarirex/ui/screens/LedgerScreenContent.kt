/*
 * Shows one party's balance panel: a rename trigger for suppliers, the net balance, a
 * last-activity line, an alert for unlinked work cost with a repair button, and the party's ledger
 * entries. Renaming and selection live in MutableState owned by the caller, so this panel only
 * writes to them. The alert reads orphanWorkCost State on each composition, so it shows or hides
 * as that value changes. The repair action is handed to the view model rather than done here.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.dao.PartyBalance
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.ui.vm.LedgerViewModel
import com.brarirex.ui.format.fa

@Composable
internal fun LedgerScreenContent(
    balance: PartyBalance,
    rows: List<LedgerEntry>,
    renamingSupplierState: MutableState<String?>,
    selectedState: MutableState<PartyBalance?>,
    lastActivity: Map<String, Long>,
    now: Long,
    orphanWorkCost: State<Long>,
    model: LedgerViewModel,
) {
    Column(Modifier.fillMaxWidth()) {
        // The match is exact and case-sensitive, so any other type string gets no rename button.
        if (balance.type == "SUPPLIER") {
            // One click copies the current name into the rename state and clears the selection, so
            // both changes reach the caller together.
            TextButton(onClick = {
                renamingSupplierState.value = balance.name
                selectedState.value = null
            }) { Text("تصحیح نام فروشنده") }
        }
        Text(balanceText(balance.net), color = balanceColor(balance.net), fontWeight = FontWeight.SemiBold)

        // A null result means no activity line is drawn for this account.
        val idle = idleDays(lastActivity, now, balance)

        // Settled accounts are skipped even when idle; for example, idle 45 with net 0 shows
        // nothing, while idle 45 with net 120 shows the line in the error color.
        if (idle != null && balance.net != 0L) {
            // Accounts idle for a month or more are highlighted as errors.
            val stale = idle >= 30
            Text(
                "آخرین حرکتِ این حساب: " + idleLabel(idle),
                style = MaterialTheme.typography.labelSmall,
                color = if (stale) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Spacer(Modifier.height(8.dp))

        // Alert and repair path for work cost not linked to any supplier account.
        if (orphanWorkCost.value > 0L) {
            // Only a strictly positive total shows the card, so zero or a negative value hides it.
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            ) {
                Column(Modifier.padding(12.dp)) {
                    Text(
                        L(
                            "هشدار: ${fa(orphanWorkCost.value)} افغانی هزینهٔ کار ثبت‌شده ولی به هیچ حساب فروشنده‌ای وصل نشده. سود مزارع تا اصلاح دقیق نیست.",
                            "خبرداری: ${fa(orphanWorkCost.value)} افغانۍ د کار لګښت ثبت شوی خو د پلورونکي حساب سره نه دی وصل. تر سمولو پورې د مزارع ګټه سمه نه ده.",
                        ),
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Spacer(Modifier.height(6.dp))
                    // The card stays on screen until orphanWorkCost reports zero or less.
                    Button(onClick = { model.backfillMissingSupplierAccruals() }) {
                        Text(L("اصلاح: وصل کردن به فروشنده‌های تطبیق‌داده", "سمول: پلورونکو ته نښلول"))
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        }

        // An empty list shows a placeholder instead of an empty scroll area. Otherwise the list is
        // capped at 360dp tall, so long ledgers scroll inside this column.
        if (rows.isEmpty()) Text("هنوز سندی ثبت نشده.", color = MaterialTheme.colorScheme.onSurfaceVariant)
        else LazyColumn(
            modifier = Modifier.heightIn(max = 360.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Rows are keyed by entry id so each row stays tied to its entry when entries are
            // added or reordered. Ids must be unique, because LazyColumn throws on duplicate keys.
            items(rows, key = { it.id }) { LedgerEntryRow(it) }
        }
    }
}
