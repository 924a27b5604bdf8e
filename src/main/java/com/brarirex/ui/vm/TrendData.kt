package com.brarirex.ui.vm

/** Revenue/profit trend inputs: monthly roll-up, per-product profits, the profit change
 *  in percent and the current day of the month. */
data class TrendData(
    val months: List<MonthPoint> = emptyList(),
    val products: List<ProductProfit> = emptyList(),
    val profitChangePercent: Int? = null,
    val dayOfMonth: Int = 0,
) {
    /** True when any month has revenue. */
    val hasMonths: Boolean get() = months.any { it.revenue > 0 }

    /** True when there is at least one product. */
    val hasProducts: Boolean get() = products.isNotEmpty()

    /** Largest month revenue (bar-chart scale). 0 when empty. */
    val maxMonthRevenue: Long get() = months.maxOfOrNull { it.revenue } ?: 0

    /** Largest product revenue (bar-chart scale). 0 when empty. */
    val maxProductRevenue: Long get() = products.maxOfOrNull { it.revenue } ?: 0

    /** The most profitable product, or null when there are none. */
    val bestProduct: ProductProfit? get() = products.maxByOrNull { it.profit }
}
