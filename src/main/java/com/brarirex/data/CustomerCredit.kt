package com.brarirex.data

/** Which of a customer's ledger rows still count towards what they owe. */
object CustomerCredit {
    /** The refType of a ledger row that bills or pays for an order; its refId is the order code. */
    const val REF_ORDER = "ORDER"

    data class Row(
        val refType: String,
        val refId: String,
        val debit: Long,
        val credit: Long,
        val at: Long,
    )

    /**
     * Rows tied to an order count only while that order code is among [known]; rows of a
     * deleted order are left out. Rows of any other kind (sales, payments on account, manual
     * entries) always count. Order is kept.
     */
    fun recognized(rows: List<Row>, known: Set<String>): List<Row> =
        rows.filter { it.refType != REF_ORDER || it.refId.trim() in known }
}
