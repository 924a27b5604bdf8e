package com.brarirex.lan

/**
 * One owner view synced from the hub. Each list is bounded: [parse] takes a
 * defensive `.take(n)` (LAN data is not trusted).
 */
data class OwnerView(
    val pending: List<RequestLine>,
    val dueToday: List<OrderLine>,
    val overdue: List<OrderLine>,
    val createdToday: List<OrderLine>,
    val openOrders: List<OrderLine>,
    val openCount: Int,
    val readyCount: Int,
    /** People currently inside. */
    val insideNow: List<String>,
    /** Today's debt lines. */
    val debtToday: List<DebtLine>
) {
    /**
     * The keys "open" and "inside" differ from the property names. parse reads the same keys, so
     * rename both sides together.
     */
    fun toJson(): Map<String, Any> = mapOf(
        "pending" to pending.map { it.toJson() },
        "dueToday" to dueToday.map { it.toJson() },
        "overdue" to overdue.map { it.toJson() },
        "createdToday" to createdToday.map { it.toJson() },
        "open" to openOrders.map { it.toJson() },
        "openCount" to openCount,
        "readyCount" to readyCount,
        "inside" to insideNow,
        "debtToday" to debtToday.map { it.toJson() }
    )

    companion object {
        // Entries that OrderLine.parse rejects are dropped, so a list can be shorter than what the
        // hub sent.
        private fun orders(o: Map<String, Any>, k: String): List<OrderLine> =
            jObjects(o, k).take(300).mapNotNull { OrderLine.parse(it) }

        fun parse(o: Map<String, Any>): OwnerView {
            val pending = jObjects(o, "pending").take(300).mapNotNull { RequestLine.parse(it) }
            val dueToday = orders(o, "dueToday")
            val overdue = orders(o, "overdue")
            val createdToday = orders(o, "createdToday")
            val open = orders(o, "open")
            // `?: 0` so a partial ({}) response is valid, not a hard parse failure.
            val openCount = jInt(o, "openCount") ?: 0
            // Counts are read as sent, not derived from the lists, so openCount can exceed
            // openOrders.size once that list is cut to 300.
            val readyCount = jInt(o, "readyCount") ?: 0
            val inside = jStrings(o, "inside").take(200).map { cap(it, 80) }
            val debtToday = jObjects(o, "debtToday").take(200).mapNotNull { DebtLine.parse(it) }
            return OwnerView(pending, dueToday, overdue, createdToday, open, openCount, readyCount, inside, debtToday)
        }
    }
}
