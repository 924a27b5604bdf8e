/*
 * Immutable value holding one material's stock quantity, unit, average price, minimum level and
 * update time.
 */
package com.brarirex.data.entities

data class MaterialStock(
    val id: Long = 0,
    val name: String,
    val unit: String,
    val amount: Double,         // موجودی
    val avgPrice: Double = 0.0, // میانگین قیمت
    val minLevel: Double = 0.0, // حداقل موجودی
    val updatedAt: Long
)
