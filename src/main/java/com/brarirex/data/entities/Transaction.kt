package com.brarirex.data.entities

import kotlin.uuid.Uuid

/**
 * A money movement: [type] IN or OUT of the box named by [source] (WALLET, BANK, PROFIT);
 * [orderId] ties it to an order when there is one.
 */
data class Transaction(
    val id: Uuid = com.brarirex.util.randomUuid(),
    val orderId: Uuid? = null,
    val type: String,
    val source: String,
    val amount: Long,
    val note: String = "",
    val category: String = "",
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
