package com.brarirex.data.dao

/** Debit and credit totals for one party. */
data class PartyBalance(
    val type: String,
    val name: String,
    val debit: Long,
    val credit: Long,
) {
    /**
     * Positive when debits exceed credits: 500 debit and 200 credit give 300.
     */
    val net: Long get() = debit - credit
}
