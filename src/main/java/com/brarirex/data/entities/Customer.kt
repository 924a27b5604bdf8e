package com.brarirex.data.entities

/** A customer, unique by name. */
data class Customer(
    val id: Long = 0,
    val name: String,
    val phone: String? = null,
    val address: String = "",
)
