package com.brarirex.data

import kotlin.math.floor

/**
 * How long each material lasts at the pace it was drawn over the last [WINDOW_DAYS] days.
 * Materials match by name and unit.
 */
object StockForecast {

    const val WINDOW_DAYS = 30

    /** A material that lasts this many days or fewer is running out. */
    const val URGENT_DAYS = 7

    data class Item(val name: String, val unit: String, val amount: Double, val minLevel: Double)

    /** One draw from stock, [daysAgo] whole days before now. */
    data class Draw(val name: String, val unit: String, val amount: Double, val daysAgo: Int)

    /**
     * [daysLeft] is null when nothing was drawn in the window. [belowMin] needs a positive
     * minimum level; [urgent] needs a known [daysLeft] of at most [URGENT_DAYS].
     */
    data class Forecast(
        val name: String,
        val unit: String,
        val amount: Double,
        val perDay: Double,
        val daysLeft: Int?,
        val belowMin: Boolean,
        val urgent: Boolean,
    )

    fun forecast(items: List<Item>, draws: List<Draw>): List<Forecast> {
        val used = draws.filter { it.daysAgo in 0 until WINDOW_DAYS && it.amount > 0.0 }
            .groupBy({ it.name.trim() to it.unit.trim() }, { it.amount })
            .mapValues { it.value.sum() }
        return items.map { item ->
            val perDay = (used[item.name.trim() to item.unit.trim()] ?: 0.0) / WINDOW_DAYS
            val daysLeft = if (perDay > 0.0) floor(item.amount.coerceAtLeast(0.0) / perDay).toInt() else null
            Forecast(
                name = item.name,
                unit = item.unit,
                amount = item.amount,
                perDay = perDay,
                daysLeft = daysLeft,
                belowMin = item.minLevel > 0.0 && item.amount <= item.minLevel,
                urgent = daysLeft != null && daysLeft <= URGENT_DAYS,
            )
        }
    }

    /** The urgent ones, soonest out first, then those only below their minimum level. */
    fun needsAttention(all: List<Forecast>): List<Forecast> =
        all.filter { it.urgent }.sortedBy { it.daysLeft } + all.filter { !it.urgent && it.belowMin }
}
