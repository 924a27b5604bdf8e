package com.brarirex.data.entities

/** One planned payment of a customer, due at [dueDate]. */
data class CustomerInstallment(
    val id: Long = 0,
    val customerName: String,
    val amount: Long,
    val dueDate: Long,
    val note: String = "",
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
