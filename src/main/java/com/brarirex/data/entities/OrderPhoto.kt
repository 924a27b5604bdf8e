package com.brarirex.data.entities

/** A photo of an order, stored under [fileName]. */
data class OrderPhoto(
    val id: Long = 0,
    val orderId: String,
    val orderCode: String,
    val fileName: String,
    val note: String = "",
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
