package com.brarirex.ui.vm

/** One tailor's job on the workshop board: pieces out, days since handed out, days to the due date. */
data class BoardRow(
    val tailor: String,
    val orderCode: String,
    val design: String,
    val qty: Int,
    val days: Int,
    /** Null when the order has no due date; negative once it is past. */
    val dueIn: Int?,
) {
    val late: Boolean get() = dueIn != null && dueIn < 0
}
