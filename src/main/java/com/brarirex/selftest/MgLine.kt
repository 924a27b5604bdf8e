package com.brarirex.selftest

/** Margin of one sale line: profit, percent, whether it loses money and whether its cost is unknown. */
data class MgLine(val profit: Long, val percent: Int?, val losing: Boolean, val unknownCost: Boolean)
