package com.brarirex.ui.vm

/** A tailor's work roll-up: orders and pieces done, and the amount earned. */
data class TailorStat(val label: String, val ordersDone: Int, val piecesDone: Int, val earned: Long)
