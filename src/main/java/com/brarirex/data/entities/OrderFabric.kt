package com.brarirex.data.entities

/** One fabric used by an order. */
data class OrderFabric(
    val id: Long = 0,
    val orderId: String,
    val fabricType: String,
    val fabricColor: String,
    val fabricUnit: String,
    val amount: Double,
    val price: Long,
    val source: String,
)
