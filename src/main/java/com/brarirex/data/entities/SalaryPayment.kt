package com.brarirex.data.entities

/** A salary paid to [employee] for the period [periodKey]. */
data class SalaryPayment(
    val id: Long = 0,
    val employee: String,
    val amount: Long,
    val periodKey: String,
    val periodLabel: String,
    val source: String,
    val note: String = "",
    val at: Long = com.brarirex.util.nowMillis(),
)
