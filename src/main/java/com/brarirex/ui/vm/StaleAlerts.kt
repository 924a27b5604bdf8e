/*
 * Builds at most one alert about non-customer parties with a positive net balance whose latest
 * ledger entry is at least 30 days before the supplied time. Ledger entries are grouped by a type
 * and name key to find each party's latest timestamp. Balances are matched to those timestamps by
 * the same key. The stale ones are then ranked by idle days, so the alert names the longest-idle
 * party.
 */
package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet

import com.brarirex.data.dao.PartyBalance
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa

internal fun staleAlerts(pair: Pair<List<PartyBalance>, Long>, list: List<LedgerEntry>): List<Alert> {
    val balances = pair.first
    val now = pair.second
    // Latest ledger entry time per party, keyed by "type|name".
    val lastAt = HashMap<String, Long>()
    for (entry in list.groupBy({ it.partyType + "|" + it.partyName })) {
        // groupBy never produces empty groups, so maxOf cannot throw here.
        val maxOf = entry.value.maxOf({ it.at })
        lastAt[entry.key] = maxOf
    }
    val owing = balances.filter({ it.net > 0 && it.type != "CUSTOMER" })
    val stale = ArrayList<Pair<PartyBalance, Int>>()
    for (balance in owing) {
        val key = balance.type + "|" + balance.name
        val last = lastAt.get(key)
        // A party with a balance but no ledger entries is skipped, not treated as stale.
        if (last != null) {
            // Integer division floors the gap. A gap of 29.9 days gives 29 and is skipped. A
            // future entry gives a negative value and is skipped too.
            val days = ((now - last) / 86400000L).toInt()
            if (days >= 30) {
                val pair = Pair(balance, days)
                stale.add(pair)
            }
        }
    }
    // The sort is stable, so parties with equal idle days keep their order from balances.
    val sortedForRanking = stale.sortedByDescending({ it.second })
    return buildList<Alert> {
        if (sortedForRanking.isNotEmpty()) {
            val (balance, days) = sortedForRanking.first()
            add(Alert("stale_receivable", AlertSeverity.WARN, Icons.Default.AccountBalanceWallet, "طلبِ " + fa(sortedForRanking.size) + " نفر بیش از " + fa(30) + " روز بی‌حرکت است", "کهنه‌ترین: " + balance.name + " — " + balance.net.afn() + " از " + fa(days) + " روز پیش", "ledger"))
        }
    }
}
