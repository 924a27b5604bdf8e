package com.brarirex.data.entities

/** Money a customer paid against an order; [orderId] is the order's id as text. */
data class CustomerPayment(
    val id: Long = 0,
    val orderId: String,
    val customerName: String,
    val amount: Long,
    val source: String,
    val note: String = "",
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
