package com.brarirex.selftest

/** One statement line: what a debit adds to the balance, and what a credit subtracts. */
data class StRow(val debit: Long, val credit: Long)
