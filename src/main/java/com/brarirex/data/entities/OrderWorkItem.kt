package com.brarirex.data.entities

/** A priced piece of work on an order. */
data class OrderWorkItem(
    val id: Long = 0,
    val orderId: String,
    val title: String,
    val price: Long,
)
