package com.brarirex.ui.vm

/** One month of sales: revenue after returns, how many sales, profit, and what came back. */
data class MonthPoint(
    val label: String,
    val revenue: Long,
    val salesCount: Int,
    val profit: Long,
    val returned: Long,
)
