package com.brarirex.data.entities

/** A change of [delta] to a material's stock, negative when drawn. */
data class StockMovement(
    val id: Long = 0,
    val name: String,
    val unit: String,
    val delta: Double,
    val reason: String,
    val note: String = "",
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
