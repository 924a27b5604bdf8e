package com.brarirex.data.entities

/** A customer, supplier or other party, unique by type and name. */
data class Party(
    val id: Long = 0,
    val name: String,
    val type: String,
    val phone: String = "",
    val note: String = "",
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
