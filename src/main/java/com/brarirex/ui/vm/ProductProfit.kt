package com.brarirex.ui.vm

/** Per-product profit aggregate. */
data class ProductProfit(
    val name: String,
    val qty: Int,
    val revenue: Long,
    val cost: Long,
    /** Units returned (sold qty is [qty] + [returnedQty]). */
    val returnedQty: Int = 0,
    val returnedAmount: Long = 0L,
) {
    /** Total units originally sold (before returns). */
    val soldQty get() = qty + returnedQty

    /** Gross sales before returns (revenue + returnedAmount). */
    val grossRevenue get() = revenue + returnedAmount

    /** Whether any units of this product were returned. */
    val hasReturns get() = returnedQty > 0

    val profit: Long get() = revenue - cost
    /**
     * Multiplies before dividing so integer division keeps precision, truncating toward zero:
     * revenue 300, cost 200 gives 33. Zero or negative revenue gives 0.
     */
    val marginPercent: Int get() = if (revenue > 0) ((profit * 100) / revenue).toInt() else 0
    /** Return rate by units, as a percentage. */
    val returnPercent: Int get() = if (soldQty > 0) (returnedQty * 100) / soldQty else 0
}
