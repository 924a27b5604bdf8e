package com.brarirex.data.entities

import kotlin.uuid.Uuid

/**
 * A production order: one design in one size and fabric, sewn in [qty] pieces. [status] holds one
 * of the [OrderStatus] names; money is in whole afghani.
 */
data class Order(
    val id: Uuid = com.brarirex.util.randomUuid(),
    val orderCode: String,
    val shortCode: String,
    val designTitle: String,
    val qty: Int,
    val fabricType: String,
    val fabricColor: String,
    val size: String,
    val fabricUnit: String,
    val fabricAmount: Double,
    val fabricSource: String = "NEW",
    val fabricPrice: Long,
    val workCost: Long,
    val workCostSource: String = "CREDIT",
    val workCostPayee: String = "",
    val sewingCost: Long = 0,
    val agreedPrice: Long = 0,
    val customerName: String,
    val customerPhone: String,
    val status: String,
    val assignedTailor: String? = null,
    val assignedInspector: String? = null,
    val underSewCount: Int = 0,
    val doneSewCount: Int = 0,
    val deliveredQty: Int = 0,
    val reviewQty: Int = 0,
    val storedQty: Int = 0,
    val storedCost: Long = 0,
    val reviewed: Boolean = false,
    val materialsConsumed: Boolean = false,
    val stageChangedAt: Long = 0,
    val dueDate: Long = 0,
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
