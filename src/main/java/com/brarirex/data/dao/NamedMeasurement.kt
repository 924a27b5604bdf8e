package com.brarirex.data.dao

/** A customer together with one label/value pair. */
data class NamedMeasurement(
    val customerName: String,
    val label: String,
    val value: String,
)
