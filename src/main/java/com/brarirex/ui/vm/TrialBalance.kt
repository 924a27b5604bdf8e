package com.brarirex.ui.vm

/** Trial balance over [rows]: the grand totals and whether the ledger balances
 *  (total debit == total credit). */
data class TrialBalance(
    val rows: List<AccountRow> = emptyList(),
    val totalDebit: Long = 0,
    val totalCredit: Long = 0,
) {
    /**
     * False when both totals are zero, even if rows exist.
     */
    val hasData: Boolean get() = totalDebit > 0 || totalCredit > 0

    /**
     * An empty ledger counts as balanced, since 0 equals 0.
     */
    val balanced: Boolean get() = totalDebit == totalCredit
}
