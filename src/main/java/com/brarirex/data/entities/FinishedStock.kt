package com.brarirex.data.entities

/** Finished goods of one name and size; [totalValue] is what the [qty] pieces cost. */
data class FinishedStock(
    val id: Long = 0,
    val name: String,
    val size: String,
    val qty: Int,
    val avgCost: Long = 0,
    val totalValue: Long = 0,
    val photoFile: String = "",
    val updatedAt: Long = com.brarirex.util.nowMillis(),
)
