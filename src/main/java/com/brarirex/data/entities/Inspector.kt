package com.brarirex.data.entities

/** An inspector, identified by a code, with an optional phone number. */
data class Inspector(
    val id: Long = 0,
    val code: String,
    val name: String,
    val phone: String? = null,
)
