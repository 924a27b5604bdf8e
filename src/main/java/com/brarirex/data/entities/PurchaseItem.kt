/*
 * Holds one purchased line: name, unit, quantity, unit price and total.
 */
package com.brarirex.data.entities

data class PurchaseItem(
    val id: Long = 0,
    val invoiceId: String,
    val name: String,
    val unit: String,
    val qty: Double,
    val unitPrice: Long,
    val total: Long,
    val perPack: Int = 0,
)
