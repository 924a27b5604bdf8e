/*
 * Calls CustomerAccounts as a function over ledger rows and the current orders and checks which
 * rows feed each customer's balance and first-bill time. The test includes an order ref with no
 * live order, a payment, a non-order sale and a supplier row.
 */
package com.brarirex.data.repo

import com.brarirex.data.CustomerCredit
import com.brarirex.data.DebtFollowUp
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Order
import org.junit.Assert.assertEquals
import org.junit.Test

class CustomerAccountsTest {
    /**
     * Builds a ledger entry with party type CUSTOMER unless another type is passed.
     */
    private fun row(party: String, debit: Long, credit: Long, ref: String, id: String, at: Long, type: String = "CUSTOMER") =
        LedgerEntry(partyType = type, partyName = party, debit = debit, credit = credit, refType = ref, refId = id, at = at)

    @Test
    fun accountsCountOnlyRowsOfLiveOrders() {
        val live = Order(
            orderCode = "A-1", shortCode = "1", designTitle = "", qty = 1, fabricType = "", fabricColor = "",
            size = "", fabricUnit = "", fabricAmount = 0.0, fabricPrice = 0, workCost = 0,
            customerName = "Ali", customerPhone = "", status = "SEWING",
        )
        // Trace: A-1 debit 500 counts, because its order is live. A-2's 300 is dropped, because no
        // order has that code. The 200 payment credit is subtracted. The SALE debit 400 counts.
        // The SUPPLIER row is ignored. Owed = 500 − 200 + 400 = 700. firstBillAt is 10, since the
        // earlier rows at 5 and 1 are the excluded ones.
        val accounts = CustomerAccounts()(
            listOf(
                row("Ali", 500, 0, CustomerCredit.REF_ORDER, "A-1", 10),
                row("Ali ", 300, 0, CustomerCredit.REF_ORDER, "A-2", 5), // order deleted
                row("Ali", 0, 200, "PAYMENT", "p-1", 20),
                row("Ali", 400, 0, "SALE", "S-1", 30),
                row("Ali", 900, 0, CustomerCredit.REF_ORDER, "A-1", 1, type = "SUPPLIER"),
            ),
            listOf(live),
        )
        assertEquals(mapOf("Ali" to DebtFollowUp.Account(owed = 700, firstBillAt = 10)), accounts)
    }
}
