package com.brarirex.selftest

/** A money split: prepaid ledger / cash / credit ledger. */
data class MoneySplit(val prepay: Long, val cash: Long, val credit: Long)
