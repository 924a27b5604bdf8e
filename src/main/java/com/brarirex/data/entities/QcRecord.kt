package com.brarirex.data.entities

import kotlin.uuid.Uuid

/**
 * QC Record — quality-control result for an order.
 *
 * [tailor] optionally identifies the tailor responsible.
 */
data class QcRecord(
    val id: Uuid = com.brarirex.util.randomUuid(),
    val orderId: String,
    val orderCode: String,
    val inspector: String,
    val result: String,
    val problem: String = "",
    val note: String = "",
    val tailor: String = "",
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
