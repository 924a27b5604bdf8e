/*
 * Runs each stock and sales route in Compose inside the shared RouteTest harness. Each test seeds
 * rows straight through the DAOs or the repository, drives the screen by its visible labels and
 * input fields, and then checks both the on-screen text and the database. start takes the route
 * under test and, for some tests, a second route the screen may move to. A press that navigates is
 * checked by seeing that route's name after an arrow. Amounts are typed with Latin digits but
 * shown back with Persian digits and separators, so expected screen texts use those.
 */
package com.brarirex.ui.stock

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.StockLabel
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.repo.MoveReason
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.SaleLine
import com.brarirex.data.repo.moveMaterial
import com.brarirex.data.repo.sellFinished
import com.brarirex.ui.RouteTest
import com.brarirex.ui.nav.DailyTradeDestination
import com.brarirex.ui.nav.FinishedSaleComposable
import com.brarirex.ui.nav.MaterialWarehouseDestination
import com.brarirex.ui.nav.ProcurementDestination
import com.brarirex.ui.nav.PurchasePlanDestination
import com.brarirex.ui.nav.PurchaseReturnDestination
import com.brarirex.ui.screens.NewSaleScreen
import com.brarirex.ui.nav.StockLedgerDestination
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.UserRole
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Each route of the stock and sales cluster through its destination, inside the app's providers, factory and database. */
@RunWith(AndroidJUnit4::class)
class StockRoutesTest : RouteTest() {
    /**
     * Reads a material row by name from the DAO flow's first emission; the inner first throws if
     * no row has that name, so a missing row fails the test.
     */
    private fun material(name: String) = runBlocking { db.materialStockDao().observeAll().first().first { it.name == name } }

    @Test
    fun warehouseReceivesStockAndTheLedgerShowsIt() {
        // 12 metres against a minimum of 20, so the row starts under its warning level.
        runBlocking { db.materialStockDao().upsert(MaterialStock(name = "پارچهٔ کتان", unit = "متر", amount = 12.0, minLevel = 20.0, updatedAt = 0)) }
        val auth = mutableStateOf(AuthUi(isLoggedIn = true, role = UserRole.MANAGER, access = Access.MANAGER))
        start("warehouse") { entry, activity, factory, nav -> MaterialWarehouseDestination(activity, factory, nav, auth)(this, entry) }
        seen("۱۲ متر")
        seen("زیرِ حدِ هشدار")
        // The row's action menu is found by its content description, then the receive action is
        // chosen.
        compose.onNodeWithContentDescription("کارهای پارچهٔ کتان").performClick()
        compose.onNodeWithText("ورود به انبار").performClick()
        compose.onNodeWithText("مقدار (متر)").performTextInput("30")
        compose.onNodeWithText("ثبت").performClick()
        // 12 + 30 = 42, now above the minimum of 20, so no text containing the warning may remain.
        seen("۴۲ متر")
        assertEquals(42.0, material("پارچهٔ کتان").amount, 0.0)
        compose.onNodeWithText("زیرِ حدِ هشدار", substring = true).assertDoesNotExist()
    }

    @Test
    fun stockLedgerListsTheMovements() {
        runBlocking {
            db.materialStockDao().upsert(MaterialStock(name = "دکمه", unit = "عدد", amount = 100.0, updatedAt = 0))
            // A negative amount takes stock out: 100 − 20 leaves 80, and the ledger movement
            // carries the note given here.
            Repo(db).moveMaterial(material("دکمه"), -20.0, MoveReason.ISSUE, "سفارش A-7")
        }
        start("stock_ledger") { entry, activity, factory, nav -> StockLedgerDestination(activity, factory, nav)(this, entry) }
        // The ledger line shows the material with its reason label, the note and the signed
        // quantity.
        seen("دکمه — مصرف")
        seen("سفارش A-7")
        seen("-۲۰ عدد")
    }

    @Test
    fun procurementBooksTheListedItemsIntoStockAndTheWallet() {
        start("procurement") { entry, activity, factory, nav -> ProcurementDestination(activity, factory, nav)(this, entry) }
        // One purchase line: 2 packs at 500 each.
        compose.onNodeWithText("نام قلم").performTextInput("دکمه")
        compose.onNodeWithText("واحد").performTextInput("بسته")
        compose.onNodeWithText("مقدار").performTextInput("2")
        compose.onNodeWithText("قیمت واحد (افغانی)").performTextInput("500")
        compose.onNodeWithText("افزودن به لیست").performClick()
        // The confirm button is below the fold, so the scrollable container is scrolled to it
        // before the line total 2 × 500 = 1,000 is checked.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("تأیید و ثبتِ خرید"))
        compose.onNodeWithText("۲ بسته × ۵۰۰ افغانی = ۱٬۰۰۰ افغانی").assertExists()
        compose.onNodeWithText("تأیید و ثبتِ خرید").performClick()
        // Scrolls back to the top, where the success message appears.
        compose.onNode(hasScrollAction()).performScrollToIndex(0)
        seen("خرید ثبت شد")
        // Without a pack size the 2 packs enter material stock as 2, and one outgoing wallet
        // transaction of 1,000 is booked.
        assertEquals(2.0, material("دکمه").amount, 0.0)
        val tx = runBlocking { db.financeDao().observeTx().first() }.single()
        assertEquals("OUT" to 1_000L, tx.type to tx.amount)
    }

    @Test
    fun purchasePlanListsWhatRunsLowAndOpensProcurement() {
        // 5 against a minimum of 20 puts the thread on the purchase plan.
        runBlocking { db.materialStockDao().upsert(MaterialStock(name = "نخ", unit = "حلقه", amount = 5.0, minLevel = 20.0, updatedAt = 0)) }
        start("purchase_plan", "procurement") { entry, activity, factory, nav -> PurchasePlanDestination(activity, factory, nav)(this, entry) }
        seen("نخ")
        seen("زیرِ حداقلِ موجودی")
        // Matched by substring because the button text holds more than this phrase; pressing it
        // must navigate to procurement.
        compose.onNodeWithText("ثبتِ خرید", substring = true).performClick()
        seen("→procurement")
    }

    @Test
    fun purchaseReturnTakesStockOutAndOffTheSuppliersAccountTwiceInASession() {
        runBlocking { db.materialStockDao().upsert(MaterialStock(name = "پارچه", unit = "متر", amount = 10.0, updatedAt = 0)) }
        // Builds its own NavHost so the return screen can go back to daily trade and be opened a
        // second time in the same session.
        start("trade") { _, activity, factory, _ ->
            val nav = rememberNavController()
            NavHost(nav, "daily_trade") {
                composable("daily_trade") { with(DailyTradeDestination(nav)) { invoke(it) } }
                composable("purchase_return") { with(PurchaseReturnDestination(activity, factory, nav)) { invoke(it) } }
            }
        }
        // Two returns: 3 metres for 600, then 2 metres for 400.
        for ((qty, amount) in listOf("3" to "600", "2" to "400")) {
            compose.onNodeWithText("برگشت از خرید").performClick()
            compose.onNodeWithText("تامین‌کننده").performTextInput("احمد")
            compose.onNodeWithText("انتخابِ کالا").performClick()
            compose.onNodeWithText("پارچه (متر)").performClick()
            compose.onNodeWithText("تعداد واحد (متر)").performTextInput(qty)
            compose.onNodeWithText("مبلغ برگشت (AFN)").performTextInput(amount)
            compose.onNode(hasScrollAction()).performScrollToNode(hasText("ثبت برگشت از خرید"))
            compose.onNodeWithText("ثبت برگشت از خرید").performClick()
            seen("برگشت از خرید ثبت شد")
            // Going back lets the next pass reopen the form from daily trade.
            compose.onNodeWithText("بازگشت").performClick()
        }
        // 10 − 3 − 2 = 5 metres left.
        assertEquals(5.0, material("پارچه").amount, 0.0)
        val lines = runBlocking { db.ledgerDao().observeEntries().first() }
        // Each return debits the supplier by its amount with no credit; the lines are sorted by
        // debit so the order of writing does not matter.
        assertEquals(listOf(Triple("احمد", 400L, 0L), Triple("احمد", 600L, 0L)), lines.map { Triple(it.partyName, it.debit, it.credit) }.sortedBy { it.second })
    }

    @Test
    fun dailyTradeOpensThePurchaseReturn() {
        start("daily_trade", "purchase_return") { entry, _, _, nav -> with(DailyTradeDestination(nav)) { invoke(entry) } }
        compose.onNodeWithText("برگشت از خرید").performClick()
        seen("→purchase_return")
    }

    @Test
    fun newSaleSellsAPickedItemToACustomer() {
        runBlocking {
            // Five shirts at an average cost of 300, total value 1,500.
            db.finishedStockDao().upsertStock(FinishedStock(name = "پیراهن", size = "M", qty = 5, avgCost = 300, totalValue = 1_500))
            db.masterDataDao().upsertCustomer(Customer(name = "کریم"))
        }
        start("new_sale") { _, activity, factory, nav ->
            NewSaleScreen(viewModel(viewModelStoreOwner = activity, factory = factory), onBack = { nav.popBackStack() })
        }
        compose.onNodeWithText("انتخاب کالا").performClick()
        compose.onNodeWithText("پیراهن • M").performClick()
        compose.onNodeWithText("قیمتِ هر عدد").performTextInput("800")
        // The customer picker label carries the count of saved customers, here one.
        compose.onNodeWithText("انتخاب از مشتریانِ ثبت‌شده (۱)").performClick()
        compose.onNodeWithText("کریم").performClick()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("ثبت فاکتور", substring = true))
        // The button text carries the row count and the total: 1 row, 800.
        compose.onNodeWithText("ثبت فاکتور (۱ ردیف • ۸۰۰ افغانی)").performClick()
        compose.onNode(hasScrollAction()).performScrollToIndex(0)
        seen("فاکتورِ S-1 ثبت شد")
        val stock = runBlocking { db.finishedStockDao().observeStock().first() }.single()
        // Selling one at an average cost of 300: qty 5 → 4 and value 1,500 − 300 = 1,200; the sale
        // records a price of 800 and a cost of 300.
        assertEquals(4 to 1_200L, stock.qty to stock.totalValue)
        val sale = runBlocking { db.finishedStockDao().observeSales().first() }.single()
        assertEquals(Triple("کریم", 800L, 300L), Triple(sale.customerName, sale.total, sale.cost))
    }

    @Test
    fun finishedSalesSellsOnTheSpotAndAddsToTheInvoice() {
        runBlocking { db.finishedStockDao().upsertStock(FinishedStock(name = "پیراهن", size = "M", qty = 5, avgCost = 300, totalValue = 1_500)) }
        start("finished_sales", "new_sale") { entry, activity, factory, nav -> FinishedSaleComposable(activity, factory, nav)(this, entry) }
        // The header sums up one design holding five pieces.
        seen("۱ طرح • ۵ عدد")
        compose.onNodeWithText("باز کن").performClick()
        // Adding the item to the invoice shows a one-item invoice badge that stays through the
        // quick sale.
        compose.onNodeWithText("به فاکتور").performClick()
        seen("فاکتور فروش (۱ قلم)")
        // A quick sale of one piece at 700 leaves 4 in stock and records a total of 700 and a cost
        // of 300.
        compose.onNodeWithText("فروش سریع").performClick()
        compose.onNodeWithText("قیمت هر عدد (افغانی)").performTextInput("700")
        compose.onNodeWithText("ثبت فروش").performClick()
        seen("فروشِ ۱ عدد پیراهن ثبت شد")
        val left = runBlocking { db.finishedStockDao().observeStock().first() }.single()
        assertEquals(4, left.qty)
        val sale = runBlocking { db.finishedStockDao().observeSales().first() }.single()
        assertEquals(700L to 300L, sale.total to sale.cost)
        // The scan dialog takes a code typed by hand; StockLabel.encode builds the code for the
        // remaining row, and the lookup must report its 4 pieces.
        compose.onNodeWithContentDescription("اسکنِ برچسب").performClick()
        compose.onNodeWithText("کدِ زیرِ QR").performTextInput(StockLabel.encode(left.id))
        compose.onNodeWithText("جستجو").performClick()
        seen("موجودیِ انبار: ۴ عدد")
        compose.onNodeWithText("بستن").performClick()
        // The invoice badge still holds the item added earlier, and pressing it opens the new sale
        // route.
        compose.onNodeWithText("فاکتور فروش (۱ قلم)", substring = true).performClick()
        seen("→new_sale")
    }

    @Test
    fun finishedSaleReturnRefundsTheReturnedPiecesShareOfTheBill() {
        runBlocking {
            db.finishedStockDao().upsertStock(FinishedStock(name = "پیراهن", size = "M", qty = 5, avgCost = 300, totalValue = 1_500))
            val id = db.finishedStockDao().observeStock().first().single().id
            // Two shirts at 1,500 each, 200 off and 1,000 received: the bill is 2,800 and 1,800
            // stays owed.
            repo.sellFinished(listOf(SaleLine(id, 2, 1_500)), "کریم", usePrepay = false, allowShortage = false, discount = 200, received = 1_000)
        }
        start("finished_sales") { entry, activity, factory, nav -> FinishedSaleComposable(activity, factory, nav)(this, entry) }
        // Retries the scroll until the return button exists, since scrolling to a node fails while
        // the list has not loaded it.
        compose.waitUntil(5_000) { runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("برگشت")) }.isSuccess }
        compose.onNodeWithText("برگشت").performSemanticsAction(SemanticsActions.OnClick)
        // Returning both pieces refunds the whole bill after the discount: 3,000 − 200 = 2,800.
        seen("مبلغ برگشتی: ۲٬۸۰۰ افغانی")
        compose.onNodeWithText("ثبت برگشت").performClick()
        seen("۲ عدد برگشت خورده")
        val lines = runBlocking { db.ledgerDao().observeEntries().first() }
        // The customer owed 2,800 − 1,000 = 1,800; the 2,800 credit for the return leaves −1,000,
        // so the balance now runs the customer's way.
        assertEquals(-1_000L, lines.filter { it.partyName == "کریم" }.sumOf { it.debit - it.credit })
    }
}
