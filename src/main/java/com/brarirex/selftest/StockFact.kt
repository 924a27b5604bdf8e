package com.brarirex.selftest

/** Tracked stock: the model of its (qty, value). */
data class StockFact(var qty: Int, var value: Long)
