package com.brarirex.data.entities

/**
 * A tailor, identified by a code, with an optional phone number.
 */
data class Tailor(
    val id: Long = 0,
    val code: String,
    val name: String,
    val phone: String? = null,
)
