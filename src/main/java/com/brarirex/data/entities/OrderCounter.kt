package com.brarirex.data.entities

/** The next order number (single row, id 1). */
data class OrderCounter(
    val id: Int = 1,
    val nextNumber: Long,
)
