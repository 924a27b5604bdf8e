package com.brarirex.data.entities

import kotlin.uuid.Uuid

/**
 * PurchaseInvoice — a goods-purchase record.
 */
data class PurchaseInvoice(
    val id: Uuid = com.brarirex.util.randomUuid(),
    val code: String,
    val supplier: String = "",
    val note: String = "",
    val total: Long,
    val paySource: String,
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
