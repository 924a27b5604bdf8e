package com.brarirex.data.entities

/** One line of a party's account, pointing at what caused it through [refType] and [refId]. */
data class LedgerEntry(
    val id: Long = 0,
    val partyType: String,
    val partyName: String,
    val debit: Long = 0,
    val credit: Long = 0,
    val refType: String,
    val refId: String,
    val note: String = "",
    val at: Long = com.brarirex.util.nowMillis(),
)
