package com.brarirex.data.entities

/** A wage owed to a tailor for an order; [settledAt] is set when it is paid. */
data class TailorWage(
    val id: Long = 0,
    val orderId: String,
    val orderCode: String,
    val tailorLabel: String,
    val amount: Long,
    val assignmentId: Long = 0,
    val settled: Boolean = false,
    val settledAt: Long? = null,
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
