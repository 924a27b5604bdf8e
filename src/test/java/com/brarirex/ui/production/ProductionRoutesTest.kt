/*
 * Walks the production chain through its destinations: production order, cutting, sewing, review
 * and delivery, plus a tailor's own job list, the workshop load and master data. seen is
 * overridden to scroll the screen's list to the text, and type and tap build on it. fill and shown
 * act on dialogs and messages without scrolling. The order helper saves each order as it builds
 * it, so start sees the seeded rows. Tests pick their numbers so each stage's arithmetic can be
 * checked both on screen and in the DAOs.
 */
package com.brarirex.ui.production

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.CuttingRecord
import com.brarirex.data.entities.DesignItem
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.Inspector
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.entities.SizeItem
import com.brarirex.data.entities.Tailor
import com.brarirex.ui.RouteTest
import com.brarirex.ui.nav.AppNavCuttingRoute
import com.brarirex.ui.nav.WorkshopLoadComposable
import com.brarirex.ui.nav.DeliveryQueueComposable
import com.brarirex.ui.nav.MasterDataRoute
import com.brarirex.ui.nav.MyWorkDestination
import com.brarirex.ui.nav.AppNavProductionRoute
import com.brarirex.ui.nav.AppNavReviewRoute
import com.brarirex.ui.nav.AppNavSewingRoute
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Each route of the production cluster through its destination, inside the app's providers, factory and database. */
@RunWith(AndroidJUnit4::class)
class ProductionRoutesTest : RouteTest() {
    /** Waits until [text] is in the screen's list, scrolling the list to it. */
    override fun seen(text: String) = compose.waitUntil(5_000) {
        // The lookup fails while no scrollable list holds the text; runCatching turns that failure
        // into a retry until 5 seconds pass. Substring matching lets text inside a longer line
        // count.
        runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }

    private fun type(label: String, text: String) {
        // Scrolling to the label first brings the field into view. performTextInput then adds to
        // whatever the field already holds.
        seen(label)
        compose.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextInput(text)
    }

    private fun tap(text: String) {
        // Scrolling first makes sure the node is in view before the click.
        seen(text)
        compose.onNodeWithText(text).performClick()
    }

    /** Types [text] into the field labelled [label] of an open dialog. */
    private fun fill(label: String, text: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextInput(text)

    /**
     * Waits for any node holding the text, with no scrolling; used for dialog contents and
     * messages that may not sit in the scrollable list.
     */
    private fun shown(text: String) = compose.waitUntil(5_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * change is applied before the insert, so the stored row and the returned object agree. The
     * returned order supplies the id later lookups use.
     */
    private fun order(code: String, status: String, qty: Int, change: (Order) -> Order = { it }): Order = change(
        Order(
            orderCode = code, shortCode = code, designTitle = "پیراهن", qty = qty, fabricType = "", fabricColor = "", size = "M",
            fabricUnit = "", fabricAmount = 0.0, fabricPrice = 0, workCost = 0, customerName = "", customerPhone = "", status = status,
        ),
    ).also { runBlocking { db.orderDao().insert(it) } }

    @Test
    fun productionOrderDrawsItsMaterialAndWaitsForCutting() {
        runBlocking {
            // The design, the customer and 50 m of material at 100 per metre exist before the
            // screen loads, so its pickers can list them.
            db.catalogDao().upsertDesignItem(DesignItem(title = "پیراهن"))
            db.masterDataDao().upsertCustomer(Customer(name = "رضا", phone = "0700123456"))
            db.materialStockDao().upsert(MaterialStock(name = "تکه", unit = "متر", amount = 50.0, avgPrice = 100.0, updatedAt = nowMillis()))
        }
        start("production_order", "procurement") { entry, activity, factory, nav -> AppNavProductionRoute(activity, factory, nav)(this, entry) }
        tap("انتخاب طرح")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("پیراهن")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("پیراهن").performClick()
        type("تعداد", "10")
        type("مشتری", "رضا")
        tap("انتخاب ماده")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("تکه")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("تکه").performClick()
        type("مقدار مصرف", "2")
        // With the amount taken per piece, 2 for each of 10 pieces is the 20 metres the next check
        // expects.
        tap("برای هر عدد کارت")
        tap("ثبت مصرف")
        seen("تکه: ۲۰ متر")
        tap("ثبت دستور تولید")
        seen("دستور P-1 ثبت شد.")
        runBlocking {
            val order = db.orderDao().observeAll().first().single()
            // The saved order takes the typed quantity of 10 and the phone stored for the customer
            // picked by name.
            assertEquals("IN_STOCK" to 10, order.status to order.qty)
            assertEquals("0700123456", order.customerPhone)
            val fabric = db.orderFabricDao().listForOrder(order.id.toString()).single()
            // Worked: 20 m at the 100 average price costs 2,000, and the material stock falls from
            // 50 to 30.
            assertEquals(listOf("تکه", "متر", 20.0, 2_000L), listOf(fabric.fabricType, fabric.fabricUnit, fabric.amount, fabric.price))
            assertEquals(30.0, db.materialStockDao().observeAll().first().single().amount, 1e-9)
        }
    }

    @Test
    fun cuttingRecordsACutAndTheOrderIsReadyToHandOut() {
        val o = order("A-1", "CUTTING", 10)
        // 6 of 10 pieces already cut leaves 4, which the screen shows before any input.
        runBlocking { db.cuttingRecordDao().insert(CuttingRecord(orderId = o.id.toString(), orderCode = "A-1", cutter = "نادر", pieces = 6)) }
        start("cutting", "sewing") { entry, activity, factory, nav -> AppNavCuttingRoute(activity, factory, nav)(this, entry) }
        seen("بریده ۶ · مانده ۴")
        type("برش‌کار", "نادر")
        compose.onNode(hasSetTextAction() and hasText("تعداد بریده", substring = true)).performTextReplacement("9")
        tap("ثبت برش")
        seen("فقط 4 عدد برای برش مانده.")
        // 9 exceeds the 4 remaining, so the cut is refused and the stored total stays at 6.
        runBlocking { assertEquals(6, db.cuttingRecordDao().observeForOrder(o.id.toString()).first().sumOf { it.pieces }) }
        compose.onNode(hasSetTextAction() and hasText("تعداد بریده", substring = true)).performTextReplacement("4")
        tap("ثبت برش")
        seen("برشِ ۴ تکه از A-1 ثبت شد.")
        // Cutting the last 4 brings the total to 10 and moves the order to CUT_DONE.
        runBlocking { assertEquals("CUT_DONE", db.orderDao().observeAll().first().single().status) }
        tap("رفتن به دوخت")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("→sewing")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun sewingHandsPiecesToATailorAndBooksTheWageWhenSewn() {
        runBlocking { db.masterDataDao().upsertTailor(Tailor(code = "7", name = "کریم")) }
        // A work cost of 200 over 4 pieces is the 50 per-piece wage the screen shows.
        order("A-2", "CUT_DONE", 4) { it.copy(workCost = 200) }
        start("sewing", "review") { entry, activity, factory, nav -> AppNavSewingRoute(activity, factory, nav)(this, entry) }
        tap("A-2 · پیراهن M")
        tap("انتخاب خیاط")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("[7] کریم")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("[7] کریم").performClick()
        tap("تحویل به خیاط")
        seen("۴ عدد از A-2 به [7] کریم داده شد.")
        seen("مزد هر عدد ۵۰ افغانی")
        tap("دوخت تمام شد")
        seen("فرستادن به نظارت")
        runBlocking {
            // Finishing the sewing books the whole 200 as one pending wage. The order stays in
            // SEWING with all 4 pieces counted as sewn.
            assertEquals(200L, db.tailorWageDao().pendingList().single().amount)
            val o = db.orderDao().observeAll().first().single()
            assertEquals("SEWING" to 4, o.status to o.doneSewCount)
        }
    }

    @Test
    fun reviewAcceptsThePiecesIntoFinishedStock() {
        runBlocking { db.masterDataDao().upsertInspector(Inspector(code = "3", name = "سارا")) }
        // 3 pieces wait for review with a work cost of 300, so accepted pieces enter finished
        // stock at 100 each.
        order("A-3", "REVIEW", 3) { it.copy(reviewQty = 3, doneSewCount = 3, workCost = 300) }
        start("review", "sewing") { entry, activity, factory, nav -> AppNavReviewRoute(activity, factory, nav)(this, entry) }
        seen("۳ عدد برای نظارت")
        tap("ناظر")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("سارا")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("سارا").performClick()
        tap("تأیید")
        seen("تأیید شد")
        runBlocking {
            assertEquals("STORED", db.orderDao().observeAll().first().single().status)
            assertEquals("سارا", db.qcRecordDao().observeAll().first().single().inspector)
            // Acceptance stores the order, records the chosen inspector on the check, and adds all
            // 3 pieces at an average cost of 300 / 3 = 100.
            assertEquals(3 to 100L, db.finishedStockDao().observeStock().first().single().let { it.qty to it.avgCost })
        }
    }

    @Test
    fun deliveryQueueHandsTheOrderToItsCustomerAndBooksWhatIsOwed() {
        val o = order("D-1", "STORED", 2) { it.copy(customerName = "رضا", storedQty = 2) }
        // Two stored pieces on the order and 2 matching finished pieces on hand are what the
        // delivery draws from.
        runBlocking { db.finishedStockDao().upsertStock(FinishedStock(name = "پیراهن", size = "M", qty = 2)) }
        start("delivery_queue") { entry, activity, factory, nav -> DeliveryQueueComposable(activity, factory, nav)(this, entry) }
        seen("رضا · D-1")
        tap("تحویل")
        fill("قیمت هر عدد", "500")
        fill("نقد دریافت شد", "600")
        compose.onNodeWithText("تحویل شد").performClick()
        seen("۲ عدد از D-1 به رضا تحویل شد.")
        runBlocking {
            assertEquals("SENT", db.orderDao().observeAll().first().single().status)
            // Worked: 2 × 500 = 1,000 charged, less 600 paid in cash, leaves 400 owed on the
            // customer's ledger balance.
            assertEquals(400L, db.ledgerDao().observeBalances().first().single { it.name == "رضا" }.net)
            assertEquals(0, db.finishedStockDao().observeStock().first().single().qty)
            // The 600 is stored as one payment against the order's id and counted as paid by the
            // customer.
            assertEquals(listOf(o.id.toString() to 600L), db.customerPaymentDao().observeAll().first().map { it.orderId to it.amount })
            assertEquals(600L, repo.observePaidByCustomer().first()["رضا"])
        }
    }

    @Test
    fun myWorkShowsTheJobsOfTheTailorWhoPicksTheirName() {
        runBlocking {
            db.masterDataDao().upsertTailor(Tailor(code = "7", name = "کریم"))
            // The assignment names its tailor by the same bracketed label that the picker shows.
            db.sewingAssignmentDao().insert(SewingAssignment(orderId = "x", orderCode = "A-9", tailorLabel = "[7] کریم", qty = 3, unitWage = 40, status = "SEWING"))
        }
        start("my_work") { entry, activity, factory, nav -> MyWorkDestination(activity, factory, nav)(this, entry) }
        seen("من کیستم؟")
        compose.onNodeWithText("من کیستم؟", substring = true).performClick()
        shown("[7] کریم · ")
        compose.onNode(hasText("[7] کریم · ", substring = true)).performClick()
        seen("A-9")
        // 3 pieces at a wage of 40 gives the 120 shown.
        seen("۳ عدد · ۱۲۰ افغانی")
    }

    @Test
    fun workshopLoadShowsEachTailorsWorkInHand() {
        order("W-1", "SEWING", 6)
        runBlocking {
            db.sewingAssignmentDao().insert(SewingAssignment(orderId = "x", orderCode = "W-1", tailorLabel = "[7] کریم", qty = 6, unitWage = 40, status = "SEWING"))
        }
        start("workshop_load") { entry, activity, factory, nav -> WorkshopLoadComposable(activity, factory, nav)(this, entry) }
        // One order in SEWING gives the count of 1, and the tailor's 6 assigned pieces show as
        // work in hand.
        seen("دوخت: ۱")
        seen("[7] کریم")
        seen("در دست ۶ عدد")
    }

    @Test
    fun masterDataAddsATailorAndRefusesWhatTheUniqueIndexesRefuse() {
        runBlocking { listOf("M", "L").forEach { db.catalogDao().upsertSize(SizeItem(title = it)) } }
        start("master") { entry, activity, factory, nav -> MasterDataRoute(activity, factory, nav)(this, entry) }
        // Each pass adds a tailor with code 7. The first appears in the list; the second is
        // refused with a duplicate-code message.
        for ((name, then) in listOf("کریم" to "[7] کریم", "نادر" to "ردیفی به این کد هست.")) {
            seen("افزودن")
            compose.onNodeWithText("افزودن", substring = true).performSemanticsAction(SemanticsActions.OnClick)
            fill("نام", name)
            fill("کد", "7")
            compose.onNodeWithText("محفوظ").performClick()
            shown(then)
        }
        tap("سایزها")
        seen("M")
        compose.onAllNodesWithContentDescription("ویرایش")[1].performClick() // M: sizes are listed by title
        // Renaming M to L clashes with the existing L, so the save is refused.
        compose.onNode(hasSetTextAction() and hasText("سایز", substring = true)).performTextReplacement("L")
        compose.onNodeWithText("محفوظ").performClick()
        shown("ردیفی به این سایز هست.")
        runBlocking {
            assertEquals(listOf("7" to "کریم"), db.masterDataDao().observeTailors().first().map { it.code to it.name })
            // Both checks confirm that the refused saves changed nothing: one tailor, and the two
            // sizes as seeded.
            assertEquals(listOf("L", "M"), db.catalogDao().observeSizes().first().map { it.title })
        }
    }
}
