package com.brarirex.data.entities

/** A staff member, unique by name; [monthlySalary] is 0 for those not on a salary. */
data class Staff(
    val id: Long = 0,
    val name: String,
    val role: String,
    val monthlySalary: Long = 0,
    val createdAt: Long = com.brarirex.util.nowMillis(),
)
