package com.brarirex.data.entities

/** One shift of an employee; [checkOut] stays null while they are inside. */
data class AttendanceRecord(
    val id: Long = 0,
    val employee: String,
    val checkIn: Long,
    val checkOut: Long? = null,
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
