package com.brarirex.ui.vm

import com.brarirex.data.FinancialHealth
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.repo.Repo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

private const val DAY = 86_400_000L

/** What a sale brought in, less the share of its pieces that came back. */
private fun FinishedSale.netTotal(): Long = if (qty > 0) total * (qty - returnedQty).coerceAtLeast(0) / qty else 0L

/**
 * The workshop's money at a glance, assessed by FinancialHealth at each tick of [now]: cash is
 * wallet plus bank; receivable what customers owe; stock the materials at their average price
 * plus the finished pieces at cost; debt what the ledger shows the workshop owes other parties;
 * spending the cash that left the wallet and bank in the last 30 days; sales the finished sales,
 * net of returns, in the last 30 days and the 30 before.
 */
fun healthFlow(repo: Repo, now: Flow<Long>): Flow<FinancialHealth.Snapshot> = combine(
    combine(repo.observeWalletBalance(), repo.observeBankBalance()) { wallet, bank -> wallet + bank },
    repo.observeCustomerAccounts(),
    combine(repo.observeMaterialStock(), repo.observeFinishedStock()) { materials, finished ->
        materials.sumOf { it.amount * it.avgPrice }.toLong() + finished.sumOf { it.totalValue }
    },
    combine(repo.db.ledgerDao().observeBalances(), repo.db.financeDao().observeTx(), repo.observeFinishedSales(), ::Triple),
    now,
) { cash, accounts, stockValue, (balances, moves, sales), t ->
    fun salesFrom(from: Long, to: Long) = sales.filter { it.createdAt in from until to }.sumOf { it.netTotal() }
    FinancialHealth.assess(
        FinancialHealth.Input(
            cash = cash,
            receivable = accounts.values.sumOf { it.owed.coerceAtLeast(0L) },
            stockValue = stockValue,
            // A party's debit is what it owes the workshop, its credit what the workshop owes it.
            debt = balances.filter { it.type != "CUSTOMER" }.sumOf { (-it.net).coerceAtLeast(0L) },
            expense30 = moves.filter { it.type == "OUT" && it.source != "PROFIT" && it.createdAt > t - 30 * DAY }.sumOf { it.amount },
            sales30 = salesFrom(t - 30 * DAY, t + 1),
            salesPrev30 = salesFrom(t - 60 * DAY, t - 30 * DAY),
        ),
    )
}
