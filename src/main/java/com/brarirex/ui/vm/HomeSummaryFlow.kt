/*
 * Builds a live home summary from five repository flows: material stock, all orders and the
 * wallet, bank and profit balances. The inner combine recomputes every count and total whenever
 * any of these five sources emits. The outer combine then copies in the finished quantity each
 * time finished stock changes, counting negative quantities as zero.
 */
package com.brarirex.ui.vm

import com.brarirex.data.repo.Repo
import com.brarirex.ui.format.stageDays
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

// Material stock, orders and the wallet/bank/profit balances merged into one
// summary, then the finished stock folded in as the finished quantity.
fun homeSummaryFlow(repo: Repo): Flow<HomeSummary> =
    combine(
        combine(
            repo.observeMaterialStock(),
            repo.observeAllOrders(),
            repo.observeWalletBalance(),
            repo.observeBankBalance(),
            repo.observeProfitBalance()
        ) { stock, orders, walletBalance, bankBalance, profitBalance ->
            val cuttingStages = setOf("CUTTING", "CUT_DONE", "SEWING", "REVIEW")
            // Material value sums amount times average price and truncates with toLong, so 2.5
            // units at 101.0 give 252. A material is low only when its minLevel is positive and
            // its amount is at or below it, so a minLevel of 0 never counts.
            HomeSummary(
                materialTypes = stock.size,
                materialValue = stock.sumOf { it.amount * it.avgPrice }.toLong(),
                lowStockCount = stock.count { it.minLevel > 0.0 && it.amount <= it.minLevel },
                cuttingActive = orders.count { it.status in cuttingStages },
                readyToSell = orders.count { it.status == "IN_STOCK" },
                walletBalance = walletBalance,
                bankBalance = bankBalance,
                profitBalance = profitBalance,
                cuttingOrders = orders.count { it.status == "CUTTING" || it.status == "CUT_DONE" },
                sewingOrders = orders.count { it.status == "SEWING" },
                qcOrders = orders.count { it.status == "REVIEW" },
                overdueOrders = orders.count {
                    // Only orders in one of the four cutting-to-review stages can be overdue, and
                    // only when stageDays returns 4 or more. IN_STOCK and any other status never
                    // count here.
                    it.status in cuttingStages &&
                        stageDays(it.stageChangedAt, it.createdAt) >= 4L
                }
            )
        },
        repo.observeFinishedStock()
    ) { summary, finishedStock ->
        summary.copy(finishedQty = finishedStock.sumOf { it.qty.coerceAtLeast(0) })
    }
