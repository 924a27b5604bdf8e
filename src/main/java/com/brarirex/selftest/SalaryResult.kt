package com.brarirex.selftest

/** Result of one payout attempt. [unbalanced] is true when the books did not close. */
data class SalaryResult(
    val cashOut: Long,
    val deducted: Long,
    val employeeBalance: Long,
    val advanceLeft: Long,
    val expense: Long,
    val unbalanced: Boolean,
)
