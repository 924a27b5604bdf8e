package com.brarirex.data.entities

/** Something that happened to [aggregate] [aggregateId]; [processedAt] is set once handled. */
data class DomainEvent(
    val id: Long = 0,
    val type: String,
    val aggregate: String,
    val aggregateId: String,
    val payload: String = "",
    val user: String = "",
    val role: String = "",
    val at: Long = com.brarirex.util.nowMillis(),
    val processedAt: Long? = null,
)
