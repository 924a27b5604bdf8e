package com.brarirex.data.dao

/** Debit and credit totals for one account; [net] is debit minus credit. */
data class AccountBalance(val account: String, val debit: Long, val credit: Long) {
    /**
     * Positive when debits exceed credits, e.g. debit 500 and credit 200 give 300; negative when
     * credits exceed debits.
     */
    val net get() = debit - credit
}
