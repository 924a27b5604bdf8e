package com.brarirex.data

/**
 * The usual selling price of each product, from the unit prices of its recent sales, so a sale
 * far off it, or a price under cost, can be pointed out.
 */
object PriceAdvisor {

    /** Sales older than this many days do not shape the usual price. */
    const val WINDOW_DAYS = 90

    private const val DAY = 86_400_000L

    /** One sale line: its product [key] (see [key]) and the price of one piece. */
    data class Sale(val key: String, val unitPrice: Long, val at: Long)

    /** [usualPrice] is null without any sale to go by. */
    data class Advice(val usualPrice: Long?, val samples: Int, val usualBelowCost: Boolean)

    /** Unit prices per product key. */
    class Book(private val prices: Map<String, List<Long>>) {
        /** The median price of the product's sales, how many there were, and whether it is under [cost]. */
        fun advise(key: String, cost: Long): Advice {
            val sorted = prices[key].orEmpty().sorted()
            if (sorted.isEmpty()) return Advice(null, 0, false)
            val mid = sorted.size / 2
            val usual = if (sorted.size % 2 == 1) sorted[mid] else (sorted[mid - 1] + sorted[mid]) / 2
            return Advice(usual, sorted.size, usual < cost)
        }
    }

    /** Products compare by trimmed name and size, without case. */
    fun key(name: String, size: String): String = "${name.trim().lowercase()}|${size.trim().lowercase()}"

    /** The book of the last [WINDOW_DAYS] days' sales with a positive price. */
    fun book(sales: List<Sale>, now: Long): Book =
        Book(
            sales.filter { it.unitPrice > 0L && it.at > now - WINDOW_DAYS * DAY }
                .groupBy({ it.key }, { it.unitPrice }),
        )
}
