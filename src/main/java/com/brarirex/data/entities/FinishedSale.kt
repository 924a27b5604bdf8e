package com.brarirex.data.entities

import kotlin.uuid.Uuid

/** A sale of finished goods; [cost] is what the sold pieces cost. */
data class FinishedSale(
    val id: Uuid = com.brarirex.util.randomUuid(),
    val code: String,
    val productName: String,
    val size: String,
    val qty: Int,
    val unitPrice: Long,
    val total: Long,
    val cost: Long,
    val customerName: String = "",
    val discount: Long = 0,
    val returnedQty: Int = 0,
    val createdAt: Long = com.brarirex.util.nowMillis(),
) {
    /** Pieces that may still come back. */
    val returnableQty: Int get() = qty - returnedQty
}
