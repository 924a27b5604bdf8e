package com.brarirex.data.entities

import kotlin.uuid.Uuid

/** Pieces cut for an order; [waste] is kept as entered. */
data class CuttingRecord(
    val id: Uuid = com.brarirex.util.randomUuid(),
    val orderId: String,
    val orderCode: String,
    val cutter: String,
    val pieces: Int,
    val waste: String = "",
    val note: String = "",
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
