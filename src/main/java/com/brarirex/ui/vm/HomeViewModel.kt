/*
 * Exposes home-screen StateFlows, each shared in viewModelScope and kept alive five seconds after
 * the last subscriber leaves. The stock forecast combines current material stock with movements
 * from a rolling 30-day window, turns outgoing movements into draws, and keeps at most five items
 * flagged by StockForecast. The attendance list keeps only records without a check-out.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.StockForecast
import com.brarirex.data.entities.AttendanceRecord
import com.brarirex.data.repo.Repo
import com.brarirex.util.nowMillis
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class HomeViewModel(repo: Repo) : ViewModel() {
    val summary: StateFlow<HomeSummary> =
        homeSummaryFlow(repo).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), HomeSummary())

    /** Up to five stock items that need attention, forecast from the draws of the last 30 days. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val runningOut: StateFlow<List<StockForecast.Forecast>> = run {
        // Thirty days of 86,400,000 ms each, which is 2,592,000,000 ms.
        val windowMs = 30L * 86_400_000L
        // Emits the current time at once and then hourly; the loop ends only when collection is
        // cancelled.
        val hourly = flow {
            while (true) {
                emit(nowMillis())
                delay(3_600_000L)
            }
        }
        combine(
            repo.observeMaterialStock(),
            // Re-query "usage in the last 30 days" every hour so the window keeps
            // moving even without new DB writes.
            hourly.flatMapLatest { now -> repo.observeStockMovementsSince(now - windowMs) },
        ) { stock, movements ->
            val draws = movements
                .filter { it.delta < 0.0 && it.reason != "اصلاح" }
                .map {
                    // Only negative deltas not tagged with the excluded reason get here, so the
                    // amount is negated: a delta of -2.5 becomes a draw of 2.5. Integer division
                    // makes a 36-hour-old draw count as 1 day, and future timestamps clamp to 0.
                    StockForecast.Draw(
                        name = it.name,
                        unit = it.unit,
                        amount = -it.delta,
                        daysAgo = ((nowMillis() - it.createdAt) / 86_400_000L).toInt().coerceAtLeast(0),
                    )
                }
            val items = stock.map { StockForecast.Item(it.name, it.unit, it.amount, it.minLevel) }
            StockForecast.needsAttention(StockForecast.forecast(items, draws)).take(5)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    }

    /**
     * A null checkOut means the person is still inside.
     */
    val insideNow: StateFlow<List<AttendanceRecord>> =
        repo.observeAttendance()
            .map { list -> list.filter { it.checkOut == null } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
}
