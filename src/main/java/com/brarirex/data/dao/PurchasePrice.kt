/*
 * Plain result row for the price-history query: item name, unit, unit price and invoice time.
 */
package com.brarirex.data.dao

data class PurchasePrice(
    val name: String,
    val unit: String,
    val unitPrice: Long,
    val at: Long,
)
