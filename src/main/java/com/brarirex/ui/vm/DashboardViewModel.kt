/*
 * Computes the dashboard figures from pending wages, finished sales, all orders and finished
 * stock. It recomputes on every clock emission, so figures that depend on time, such as wage age
 * and the 30-day window, move forward even when no data changes. dashboardStatsFlow takes the
 * clock as a parameter; the view model passes clockTicks().
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.observePendingWages
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The workshop's pulse: open tailor wages (how many, their sum, the oldest), the last 30 days'
 * sales, orders at each stage and the finished pieces ready to sell.
 */
data class DashboardStats(
    val openWagesCount: Int = 0,
    val openWagesTotal: Long = 0,
    val oldestPendingWageAt: Long? = null,
    val oldestPendingWageDays: Int = 0,
    val sales30: Long = 0,
    val salesCount: Int = 0,
    val inStock: Int = 0,
    val cutting: Int = 0,
    val sewing: Int = 0,
    val review: Int = 0,
    val readyPieces: Int = 0,
)

/**
 * The oldest wage's age is whole days, rounded down, and a wage dated in the future counts as 0.
 * For example, 3.5 days gives 3. sales30 counts sales from 0 up to just under 30 days old, at
 * their netTotal after returns. salesCount counts every sale, not just those in the window.
 */
internal fun dashboardStatsFlow(repo: Repo, clock: Flow<Long>): Flow<DashboardStats> =
    combine(repo.observePendingWages(), repo.observeFinishedSales(), repo.observeAllOrders(), repo.observeFinishedStock(), clock) { wages, sales, orders, stock, now ->
        val oldest = wages.minOfOrNull { it.createdAt }
        /**
         * cutting counts both CUTTING and CUT_DONE. readyPieces treats negative stock quantities
         * as 0.
         */
        DashboardStats(
            openWagesCount = wages.size,
            openWagesTotal = wages.sumOf { it.amount },
            oldestPendingWageAt = oldest,
            oldestPendingWageDays = if (oldest == null) 0 else ((now - oldest) / 86_400_000L).toInt().coerceAtLeast(0),
            sales30 = sales.filter { now - it.createdAt in 0 until 30 * 86_400_000L }.sumOf { it.netTotal() },
            salesCount = sales.size,
            inStock = orders.count { it.status == "IN_STOCK" },
            cutting = orders.count { it.status == "CUTTING" || it.status == "CUT_DONE" },
            sewing = orders.count { it.status == "SEWING" },
            review = orders.count { it.status == "REVIEW" },
            readyPieces = stock.sumOf { it.qty.coerceAtLeast(0) },
        )
    }

class DashboardViewModel(repo: Repo) : ViewModel() {
    /**
     * Starts from an all-zero DashboardStats until every source has emitted once.
     */
    val stats: StateFlow<DashboardStats> =
        dashboardStatsFlow(repo, clockTicks()).stateIn(viewModelScope, SharingStarted.Eagerly, DashboardStats())
}
