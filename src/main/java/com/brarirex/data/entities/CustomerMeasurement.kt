package com.brarirex.data.entities

/** One measurement of a customer, as a label and its value. */
data class CustomerMeasurement(
    val id: Long = 0,
    val customerId: Long,
    val label: String,
    val value: String,
    val updatedAt: Long = com.brarirex.util.nowMillis(),
)
