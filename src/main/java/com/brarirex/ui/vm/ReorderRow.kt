package com.brarirex.ui.vm

import com.brarirex.data.StockForecast
import com.brarirex.data.repo.Repo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest

/** One material to buy: its stock against its minimum, and the days its stock lasts at the recent pace. */
data class ReorderRow(
    val name: String,
    val unit: String,
    val stock: Double,
    val minLevel: Double,
    val daysOfCover: Int?,
    val runsOutSoon: Boolean,
)

private const val DAY = 86_400_000L

/**
 * Every material with its cover, forecast by StockForecast from the draws of the last 30 days
 * (corrections left out), at each tick of [now]; the soonest out first.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun reorderRowsFlow(repo: Repo, now: Flow<Long>): Flow<List<ReorderRow>> = now.hourly().flatMapLatest { t ->
    combine(repo.observeMaterialStock(), repo.observeStockMovementsSince(t - StockForecast.WINDOW_DAYS * DAY)) { stock, moves ->
        val draws = moves.filter { it.delta < 0.0 && it.reason != "اصلاح" }
            .map { StockForecast.Draw(it.name, it.unit, -it.delta, ((t - it.createdAt) / DAY).toInt().coerceAtLeast(0)) }
        val items = stock.map { StockForecast.Item(it.name, it.unit, it.amount, it.minLevel) }
        // forecast keeps the items' order, so each forecast pairs with its item.
        StockForecast.forecast(items, draws).zip(items) { f, i -> ReorderRow(f.name, f.unit, f.amount, i.minLevel, f.daysLeft, f.urgent) }
            .sortedBy { it.daysOfCover ?: Int.MAX_VALUE }
    }
}
