/*
 * Builds a debt summary for each customer from ledger lines. Only rows that
 * CustomerCredit.recognized keeps, given the codes of the current orders, are counted in the
 * summary.
 */
package com.brarirex.data.repo

import com.brarirex.data.CustomerCredit
import com.brarirex.data.DebtFollowUp
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Order

internal class CustomerAccounts {
    operator fun invoke(
        ledger: List<LedgerEntry>,
        orders: List<Order>,
    ): Map<String, DebtFollowUp.Account> {
        val known = orders.map { it.orderCode }.toSet()
        // Only CUSTOMER lines with a non-blank name are used. Names are trimmed before grouping,
        // so a name with trailing spaces adds to the same account.
        return ledger
            .filter { it.partyType == "CUSTOMER" && it.partyName.isNotBlank() }
            .groupBy { it.partyName.trim() }
            .mapValues { (_, lines) ->
                val rows = lines.map {
                    CustomerCredit.Row(it.refType, it.refId, it.debit, it.credit, it.at)
                }
                val live = CustomerCredit.recognized(rows, known)
                // owed sums debit minus credit over the recognized rows. For example, debits of
                // 500 and a credit of 200 give 300; overpayment makes it negative.
                DebtFollowUp.Account(
                    owed = live.sumOf { it.debit - it.credit },
                    firstBillAt = DebtFollowUp.oldestUnpaidAt(
                        live.map { DebtFollowUp.Move(it.at, it.debit, it.credit) }
                    ),
                )
            }
    }
}
