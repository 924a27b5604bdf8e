package com.brarirex.selftest

/** One sewing entry of a partial run: pieces, unit wage and the order it was done in. */
data class PfSewn(val qty: Int, val unitWage: Long, val doneAt: Long)
