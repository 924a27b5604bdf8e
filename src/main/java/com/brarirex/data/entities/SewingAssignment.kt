package com.brarirex.data.entities

/** Pieces of an order handed to a tailor at [unitWage] each; [doneAt] is set when finished. */
data class SewingAssignment(
    val id: Long = 0,
    val orderId: String,
    val orderCode: String,
    val tailorLabel: String,
    val qty: Int,
    val unitWage: Long,
    val status: String,
    val createdAt: Long = com.brarirex.util.nowMillis(),
    val doneAt: Long? = null,
    val quality: String = "",
)
