package com.brarirex.data

import kotlin.math.ceil
import kotlin.math.floor

/**
 * Which finished products to make more of and which sit unsold. Pace comes from the last
 * [WINDOW_DAYS] days of sales, net of returns; products match by trimmed name and size.
 */
object ProductInsights {

    private const val DAY = 86_400_000L

    const val WINDOW_DAYS = 30

    /** A best seller sold at least this many pieces in the window… */
    const val MIN_SOLD = 3

    /** …and needs making when its stock covers fewer days than this. */
    const val RESTOCK_DAYS = 14

    /** A suggestion makes enough for this many days of sales. */
    const val TARGET_DAYS = 30

    /** Stock unsold for this many days, and held as long, is dead. */
    const val DEAD_DAYS = 60

    data class Stock(val name: String, val size: String, val qty: Int, val totalValue: Long, val updatedAt: Long)

    data class Sale(val productName: String, val size: String, val netQty: Int, val createdAt: Long)

    /** [coverDays] is null when nothing sold in the window; [suggestedMake] is 0 for dead stock. */
    data class Row(val name: String, val size: String, val qty: Int, val coverDays: Int?, val suggestedMake: Int)

    /** [restock]: the soonest out first; [dead]: the most valuable first, worth [deadValue] together. */
    data class Summary(val restock: List<Row>, val dead: List<Row>, val deadValue: Long) {
        fun isEmpty(): Boolean = restock.isEmpty() && dead.isEmpty()
    }

    fun analyze(stock: List<Stock>, sales: List<Sale>, now: Long): Summary {
        fun key(name: String, size: String) = name.trim() to size.trim()
        val sold = sales.filter { it.netQty > 0 }.groupBy { key(it.productName, it.size) }
        val restock = mutableListOf<Row>()
        val dead = mutableListOf<Stock>()
        for (s in stock) {
            val mine = sold[key(s.name, s.size)].orEmpty()
            val recent = mine.filter { it.createdAt > now - WINDOW_DAYS * DAY }.sumOf { it.netQty }
            val lastSale = mine.maxOfOrNull { it.createdAt }
            if (recent >= MIN_SOLD) {
                val perDay = recent.toDouble() / WINDOW_DAYS
                val cover = floor(s.qty.coerceAtLeast(0) / perDay).toInt()
                if (cover < RESTOCK_DAYS) {
                    val make = (ceil(perDay * TARGET_DAYS).toInt() - s.qty.coerceAtLeast(0)).coerceAtLeast(1)
                    restock += Row(s.name, s.size, s.qty, cover, make)
                }
            }
            val stale = now - DEAD_DAYS * DAY
            if (s.qty > 0 && (lastSale ?: Long.MIN_VALUE) <= stale && s.updatedAt <= stale) dead += s
        }
        val deadSorted = dead.sortedByDescending { it.totalValue }
        return Summary(
            restock = restock.sortedBy { it.coverDays },
            dead = deadSorted.map { Row(it.name, it.size, it.qty, null, 0) },
            deadValue = deadSorted.sumOf { it.totalValue },
        )
    }
}
