/*
 * Exercises the repository's stock and sale writes directly on the DbTest database, with no
 * screens. The cases are a packed purchase on credit, a sale beyond stock, and a discounted
 * two-line sale followed by a return. Each test reads results back from the DAOs' first flow
 * emissions and checks quantities, average prices, and ledger and wallet totals.
 */
package com.brarirex.ui.stock

import com.brarirex.data.DbTest
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.repo.PurchaseLine
import com.brarirex.data.repo.SaleLine
import com.brarirex.data.repo.buyMaterials
import com.brarirex.data.repo.returnFinishedSale
import com.brarirex.data.repo.sellFinished
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

/** The stock and sale writes the cluster's screens rest on: prices, shortages and what stays owed. */
@RunWith(AndroidJUnit4::class)
class StockRulesRepoTest : DbTest() {
    @Test
    fun packedPurchaseEntersPiecesAtTheWeightedPriceAndCreditOwesTheSupplier() = runBlocking<Unit> {
        // Starting stock: 50 pieces at 4 each.
        db.materialStockDao().upsert(MaterialStock(name = "دکمه", unit = "عدد", amount = 50.0, avgPrice = 4.0, updatedAt = 0))
        // 2 packs of 50 at 250 a pack enter as 100 pieces at 5 each; on credit, so no wallet
        // transaction is made and the supplier is credited 2 × 250 = 500.
        repo.buyMaterials(listOf(PurchaseLine("دکمه", "بسته", 2.0, 250, perPack = 50)), "احمد", "CREDIT", keepSupplier = false)
        val row = db.materialStockDao().find("دکمه", "عدد")!!
        assertEquals(150.0, row.amount, 0.0)
        // (200 + 500) / 150 gives a weighted average of about 4.667.
        assertEquals((50 * 4.0 + 100 * 5.0) / 150, row.avgPrice, 1e-9)
        val owed = db.ledgerDao().observeEntries().first().single()
        assertEquals(Triple("احمد", 500L, 0L), Triple(owed.partyName, owed.credit, owed.debit))
        assertEquals(emptyList<Any>(), db.financeDao().observeTx().first())
        // A credit purchase with an empty supplier name is refused.
        assertThrows(IllegalArgumentException::class.java) {
            runBlocking { repo.buyMaterials(listOf(PurchaseLine("نخ", "حلقه", 1.0, 10)), "", "CREDIT", keepSupplier = false) }
        }
    }

    @Test
    fun saleBeyondStockIsRefusedUnlessShortageIsAllowedAndUnpaidRestStaysOwed() = runBlocking<Unit> {
        db.finishedStockDao().upsertStock(FinishedStock(name = "کت", size = "L", qty = 1, avgCost = 1_000, totalValue = 1_000))
        val id = db.finishedStockDao().observeStock().first().single().id
        assertThrows(IllegalArgumentException::class.java) {
            // Selling 2 when only 1 is in stock throws while shortage is not allowed.
            runBlocking { repo.sellFinished(listOf(SaleLine(id, 2, 2_000)), "", usePrepay = false, allowShortage = false) }
        }
        // With shortage allowed, qty goes to 1 − 2 = −1. 4,000 less 500 off is 3,500; the 1,500
        // received goes to the wallet and 2,000 stays on the account.
        repo.sellFinished(listOf(SaleLine(id, 2, 2_000)), "سارا", usePrepay = false, allowShortage = true, discount = 500, received = 1_500)
        assertEquals(-1, db.finishedStockDao().observeStock().first().single().qty)
        val account = db.ledgerDao().observeEntries().first().filter { it.partyName == "سارا" }
        assertEquals(2_000L, account.sumOf { it.debit - it.credit })
        assertEquals(1_500L, db.financeDao().observeTx().first().single().amount)
    }

    @Test
    fun invoiceDiscountBeyondTheFirstLineIsSharedSoAReturnRefundsNoMoreThanWasBilled() = runBlocking<Unit> {
        db.finishedStockDao().upsertStock(FinishedStock(name = "دکمه", size = "", qty = 5, avgCost = 50, totalValue = 250))
        db.finishedStockDao().upsertStock(FinishedStock(name = "کت", size = "L", qty = 5, avgCost = 1_000, totalValue = 5_000))
        val ids = db.finishedStockDao().observeStock().first().associate { it.name to it.id }
        // 1 × 100 + 2 × 1,500 = 3,100 before 300 off, and nothing received, so the whole bill
        // stays on the account.
        repo.sellFinished(listOf(SaleLine(ids.getValue("دکمه"), 1, 100), SaleLine(ids.getValue("کت"), 2, 1_500)), "سارا", usePrepay = false, allowShortage = false, discount = 300, received = 0)
        val coat = db.finishedStockDao().observeSales().first().single { it.productName == "کت" }
        // Both coats go back to the account with no cash refund, so the credit must equal what the
        // coats were billed.
        repo.returnFinishedSale(coat, 2, refundCash = false, cashBox = "WALLET")
        // Billed 2,800 in all; the button, kept, was wholly discounted, so the returned coats clear the account.
        assertEquals(0L, db.ledgerDao().observeEntries().first().sumOf { it.debit - it.credit })
    }
}
