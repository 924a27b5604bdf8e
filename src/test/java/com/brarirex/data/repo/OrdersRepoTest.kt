/*
 * Seeds two customers directly through the DAOs and gives one of them an order, a ledger debit and
 * an installment. It then drives repo.editCustomer and deleteCustomer and reads the effects back
 * from the DAOs and the repo's account flow. The assertions run in order, so each step sees the
 * state the previous step left.
 */
package com.brarirex.data.repo

import com.brarirex.data.DbTest
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.PersonEdit
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.CustomerInstallment
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Order
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Renaming and removing a customer: the account follows the name, and history blocks removal. */
@RunWith(AndroidJUnit4::class)
class OrdersRepoTest : DbTest() {
    @Test
    fun renameMovesOrdersInstallmentsAndAccountAndRefusesATakenName() = runBlocking {
        // The value upsertCustomer returns is what editCustomer and deleteCustomer take later.
        val reza = db.masterDataDao().upsertCustomer(Customer(name = "رضا"))
        val nader = db.masterDataDao().upsertCustomer(Customer(name = "نادر"))
        db.orderDao().insert(
            Order(
                orderCode = "A-7", shortCode = "7", designTitle = "پیراهن", qty = 1, fabricType = "", fabricColor = "", size = "M",
                fabricUnit = "m", fabricAmount = 0.0, fabricPrice = 0, workCost = 0, customerName = "رضا", customerPhone = "", status = "NEW",
            ),
        )
        db.ledgerDao().insertEntry(LedgerEntry(partyType = "CUSTOMER", partyName = "رضا", debit = 5_000, refType = "ORDER", refId = "A-7"))
        db.customerInstallmentDao().insert(CustomerInstallment(customerName = "رضا", amount = 2_000, dueDate = 1))

        // Renaming onto the other customer's existing name is refused with NAME_TAKEN, and nothing
        // is moved.
        assertEquals(PersonEdit.NAME_TAKEN, repo.editCustomer(reza, "نادر", "", ""))
        // The order, ledger row and installment under this name count as history, so deletion is
        // refused.
        assertEquals(PersonEdit.HAS_HISTORY, repo.deleteCustomer(reza))
        // The new name is stored trimmed. The later reads look it up without the surrounding
        // spaces.
        assertEquals(PersonEdit.DONE, repo.editCustomer(reza, " رضا احمدی ", "0700", ""))
        assertEquals("رضا احمدی", db.orderDao().observeAll().first().single().customerName)
        // The account map is keyed by party name, so owed 5_000 under the new name shows the
        // ledger row was renamed too.
        assertEquals(5_000L, repo.observeCustomerAccounts().first()["رضا احمدی"]?.owed)
        assertEquals(1, db.customerInstallmentDao().observeFor("رضا احمدی").first().size)
        // The second customer has no rows at all, so deletion goes through and only the renamed
        // customer is listed.
        assertEquals(PersonEdit.DONE, repo.deleteCustomer(nader))
        assertEquals(listOf("رضا احمدی"), db.masterDataDao().observeCustomers().first().map { it.name })
    }
}
