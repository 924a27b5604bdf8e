package com.brarirex.data.entities

/** One move of an order from [fromStatus] to [toStatus]. */
data class OrderStageLog(
    val id: Long = 0,
    val orderId: String,
    val orderCode: String,
    val fromStatus: String,
    val toStatus: String,
    val at: Long = com.brarirex.util.nowMillis(),
    val user: String = "",
    val role: String = "",
)
