/*
 * Runs the alert, financial-health and reorder rules against a test database seeded afresh for
 * each case. ActionAlerts, healthFlow and reorderRowsFlow each take the repository plus clock
 * flows, and ActionAlerts also takes the last backup time. The tests feed fixed flowOf values and
 * read the first emission. Access values decide which alerts a user sees and which workshop
 * requests that user may decide.
 */
package com.brarirex.ui.home

import com.brarirex.data.DbTest
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.FinancialHealth
import com.brarirex.data.FinancialHealth.Kind
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.RecurringExpense
import com.brarirex.data.entities.StockMovement
import com.brarirex.data.entities.SyncRequest
import com.brarirex.data.entities.Transaction
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.ActionAlerts
import com.brarirex.ui.vm.Feature
import com.brarirex.ui.vm.UserRole
import com.brarirex.ui.vm.WorkshopLinkAccess
import com.brarirex.ui.vm.healthFlow
import com.brarirex.ui.vm.reorderRowsFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The rules the action center and the home screen read: the alert list, the money assessment, the reorder rows. */
@RunWith(AndroidJUnit4::class)
class AlertSourcesTest : DbTest() {
    /**
     * A fixed clock in epoch milliseconds, passed as a flow, so the day offsets below are exact.
     */
    private val now = 1_700_000_000_000L
    private val day = 86_400_000L

    @Test
    fun alertsComeUrgentFirstAndRequestsOnlyToThoseWhoHandleThem() = runBlocking {
        // A rent expense due on day 1 with nothing booked for it this month is what recurring_due
        // reports.
        db.recurringExpenseDao().upsert(RecurringExpense(title = "کرایه", amount = 8_000, dayOfMonth = 1, source = "WALLET"))
        db.syncRequestDao().insert(SyncRequest(deviceName = "گوشی", worker = "علی", type = "ATTENDANCE_IN", summary = "ورود"))
        // The order sits in SEWING with its stage changed five days before the real current time;
        // it is what orders_stuck reports.
        db.orderDao().insert(
            Order(
                orderCode = "A-1", shortCode = "1", designTitle = "کت", qty = 5, fabricType = "", fabricColor = "", size = "",
                fabricUnit = "m", fabricAmount = 0.0, fabricPrice = 0, workCost = 0, customerName = "", customerPhone = "",
                status = "SEWING", stageChangedAt = System.currentTimeMillis() - 5 * day,
            ),
        )
        // The backup time is fed as eight days before now, and access as a lambda, so each call
        // builds the list for one access level.
        fun ids(access: Access) = runBlocking {
            ActionAlerts(repo, { access }, flowOf(now - 8 * day), flowOf(now)).ui.first().alerts.map { it.id }
        }
        val manager = ids(Access.MANAGER)
        // The eight-day-old backup ranks first, ahead of the expense, order and request alerts.
        assertEquals("backup_stale", manager.first())
        assertTrue(manager.containsAll(listOf("recurring_due", "orders_stuck", "pending_requests")))
        // The sales preset does not see the queued request, but a non-manager whose only feature
        // is ATTENDANCE does, because that request is an ATTENDANCE_IN.
        assertFalse("pending_requests" in ids(Access.forRole(UserRole.SALES)))
        assertTrue("pending_requests" in ids(Access(false, setOf(Feature.ATTENDANCE))))
    }

    @Test
    fun requestsAreDecidedByTheFeatureTheirWorkBelongsTo() {
        val attendance = Access(false, setOf(Feature.ATTENDANCE))
        // ATTENDANCE decides check-out and note requests but not sewing ones; with no access even
        // a note can't be decided, and attendance alone can't run the hub.
        assertTrue(WorkshopLinkAccess.canDecide(attendance, "ATTENDANCE_OUT"))
        assertFalse(WorkshopLinkAccess.canDecide(attendance, "SEWING_DONE"))
        assertTrue(WorkshopLinkAccess.canDecide(attendance, "NOTE"))
        assertFalse(WorkshopLinkAccess.canDecide(Access.NONE, "NOTE"))
        assertFalse(WorkshopLinkAccess.canRunHub(attendance))
    }

    @Test
    fun healthCountsWhatIsOwedStockAndOnlyRecentCashSpending() = runBlocking {
        val fin = db.financeDao()
        // Wallet cash is 20,000 in minus 6,000 and 1,000 out, so 13,000. Only the 6,000 spent two
        // days ago counts as recent spending. The 40-day-old 1,000 does not, and the PROFIT
        // outflow is not wallet spending. 13,000 ÷ 6,000 × 30 = 65.
        fin.insertTx(Transaction(type = "IN", source = "WALLET", amount = 20_000, createdAt = now - 40 * day))
        fin.insertTx(Transaction(type = "OUT", source = "WALLET", amount = 6_000, createdAt = now - 2 * day))
        fin.insertTx(Transaction(type = "OUT", source = "WALLET", amount = 1_000, createdAt = now - 40 * day))
        fin.insertTx(Transaction(type = "OUT", source = "PROFIT", amount = 5_000, createdAt = now - 2 * day))
        // A supplier credit is owed by the workshop, so this is the 15,000 debt.
        db.ledgerDao().insertEntry(LedgerEntry(partyType = "SUPPLIER", partyName = "پارچه‌فروش", credit = 15_000, refType = "PURCHASE", refId = "1"))
        // Stock worth 10 × 500 = 5,000.
        db.materialStockDao().upsert(MaterialStock(name = "پارچه", unit = "m", amount = 10.0, avgPrice = 500.0, updatedAt = now))
        val sales = db.finishedStockDao()
        // The recent sale nets 5,000 after one of its two units was returned. That is half of the
        // 10,000 sale 45 days ago, hence the SALES_DROP of 50.
        sales.insertSale(FinishedSale(code = "S1", productName = "کت", size = "", qty = 2, unitPrice = 5_000, total = 10_000, cost = 0, returnedQty = 1, createdAt = now - day))
        sales.insertSale(FinishedSale(code = "S2", productName = "کت", size = "", qty = 2, unitPrice = 5_000, total = 10_000, cost = 0, createdAt = now - 45 * day))
        val health = healthFlow(repo, flowOf(now)).first()
        // Cash 13,000 covers 65 days of the 6,000 spent; debt 15,000 passes cash but not cash plus the 5,000 of stock.
        assertEquals(65, health.coverDays)
        // The debt signal carries 2,000, the 15,000 debt less the 13,000 cash.
        assertEquals(
            listOf(FinancialHealth.Signal(Kind.DEBT_OVER_CASH_AND_RECEIVABLE, 2_000), FinancialHealth.Signal(Kind.SALES_DROP, 50)),
            health.signals,
        )
    }

    @Test
    fun reorderRowsLeaveCorrectionsOutAndPutTheSoonestOutFirst() = runBlocking {
        val t = System.currentTimeMillis()
        db.materialStockDao().upsert(MaterialStock(name = "پارچه", unit = "m", amount = 10.0, minLevel = 2.0, updatedAt = t))
        db.materialStockDao().upsert(MaterialStock(name = "دکمه", unit = "عدد", amount = 5.0, updatedAt = t))
        val moves = db.stockMovementDao()
        moves.insert(StockMovement(name = "پارچه", unit = "m", delta = -6.0, reason = "برش", createdAt = t - 5 * day))
        // The −100 move has the correction reason and is left out of the usage, so fabric's use
        // stays at the 6 cut five days ago.
        moves.insert(StockMovement(name = "پارچه", unit = "m", delta = -100.0, reason = "اصلاح", createdAt = t - 5 * day))
        moves.insert(StockMovement(name = "دکمه", unit = "عدد", delta = -30.0, reason = "دوخت", createdAt = t - day))
        val rows = reorderRowsFlow(repo, flowOf(t)).first()
        // Cover is amount ÷ use × 30. Buttons give 5 ÷ 30 × 30 = 5 days and fabric 10 ÷ 6 × 30 =
        // 50 days, so buttons come first.
        assertEquals(listOf("دکمه" to 5, "پارچه" to 50), rows.map { it.name to it.daysOfCover })
        // Only the five-day item is flagged as running out soon, and fabric's row carries its
        // minLevel of 2.
        assertEquals(listOf(true, false), rows.map { it.runsOutSoon })
        assertEquals(2.0, rows[1].minLevel, 0.0)
    }
}
