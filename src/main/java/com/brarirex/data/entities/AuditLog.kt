package com.brarirex.data.entities

/** Who did what, and when. */
data class AuditLog(
    val id: Long = 0,
    val user: String,
    val role: String,
    val action: String,
    val detail: String = "",
    val at: Long = com.brarirex.util.nowMillis(),
)
