/*
 * Drives the home, action-center, debt follow-up and board routes through RouteTest.start. Each
 * case seeds the test database first, then waits for Persian text on screen. The home case changes
 * the AuthUi held in a mutableStateOf, so tiles appear and vanish as access changes while the
 * screen stays up. Navigation is checked by tapping into a stub target that shows an arrow and its
 * route name.
 */
package com.brarirex.ui.home

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.RecurringExpense
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.entities.Transaction
import com.brarirex.prefs.BackupPrefs
import com.brarirex.prefs.settings
import com.brarirex.ui.RouteTest
import com.brarirex.ui.nav.ActionCenterRoute
import com.brarirex.ui.nav.DebtFollowUpDestination
import com.brarirex.ui.nav.HomeDestinationContent
import com.brarirex.ui.screens.OperatingBoardScreen
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.Feature
import com.brarirex.ui.vm.UserRole
import com.brarirex.util.nowMillis
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith

/** Each route of the home cluster through its destination, inside the app's providers, factory and database. */
@RunWith(AndroidJUnit4::class)
class HomeRoutesTest : RouteTest() {
    private val day = 86_400_000L

    @Test
    fun homeShowsTheWalletToTheManagerAndOnlyAllowedTiles() {
        // 12,500 in the wallet shows on the manager's home as a grouped Persian amount with the
        // currency word.
        runBlocking { db.financeDao().insertTx(Transaction(type = "IN", source = "WALLET", amount = 12_500)) }
        val auth = mutableStateOf(AuthUi(isLoggedIn = true, role = UserRole.MANAGER, access = Access.MANAGER))
        // The destination returns a composable that takes the AnimatedContentScope and the entry;
        // it is invoked with the NavHost's scope.
        start("home", "board") { entry, activity, factory, nav -> HomeDestinationContent(activity, factory, nav, auth)(this, entry) }
        seen("۱۲٬۵۰۰ افغانی")
        compose.onNodeWithText("کارهای امروز").assertExists()
        // The accountant preset: the customers route refuses it, so its tile is not offered.
        auth.value = AuthUi(isLoggedIn = true, role = UserRole.SALES, access = Access(false, setOf(Feature.FINANCE, Feature.LEDGER, Feature.PAYROLL, Feature.ATTENDANCE)))
        // Scrolling to the attendance tile first makes the list compose its later tiles before the
        // customers tile is checked for.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("حضور و غیاب"))
        compose.onNodeWithText("مشتری‌ها").assertDoesNotExist()
        // The plain sales preset loses the wallet card and today's tasks but keeps the workshop
        // board tile, whose tap opens the board stub.
        auth.value = AuthUi(isLoggedIn = true, role = UserRole.SALES, access = Access.forRole(UserRole.SALES))
        compose.waitForIdle()
        compose.onNodeWithText("کیف پول").assertDoesNotExist()
        compose.onNodeWithText("کارهای امروز").assertDoesNotExist()
        compose.onNodeWithText("تابلوی کارگاه").performClick()
        seen("→board")
    }

    @Test
    fun actionCenterListsADueExpenseAndOpensItsScreen() {
        // A fresh auto-backup time keeps the no-backup alert out of the list, so the expense alert
        // is the one found and tapped.
        BackupPrefs.setLastAuto(app.settings, nowMillis())
        runBlocking { db.recurringExpenseDao().upsert(RecurringExpense(title = "کرایه", amount = 8_000, dayOfMonth = 1, source = "WALLET")) }
        start("action_center", "recurring") { entry, activity, factory, nav -> ActionCenterRoute(activity, factory, nav)(this, entry) }
        // One unbooked rent expense for this month gives the count of 1 in the alert text.
        seen("۱ هزینهٔ ثابتِ این ماه ثبت نشده")
        compose.onNodeWithText("هنوز از دفتر پشتیبان گرفته نشده").assertDoesNotExist()
        compose.onNodeWithText("۱ هزینهٔ ثابتِ این ماه ثبت نشده").performClick()
        seen("→recurring")
    }

    @Test
    fun debtFollowUpRecordsACallAndOpensTheCustomer() {
        runBlocking {
            // A customer debit forty days old shows in the follow-up list as an old claim of
            // 5,000.
            db.masterDataDao().upsertCustomer(Customer(name = "رضا", phone = "0700123456"))
            db.ledgerDao().insertEntry(
                LedgerEntry(partyType = "CUSTOMER", partyName = "رضا", debit = 5_000, refType = "MANUAL", refId = "", at = nowMillis() - 40 * day),
            )
        }
        start("debt_follow_up", "customer_detail/{customerId}") { entry, activity, factory, nav ->
            with(DebtFollowUpDestination(activity, factory, nav)) { invoke(entry) }
        }
        seen("۵٬۰۰۰ افغانی — طلبِ کهنه")
        // Tapping the no-answer button records a call; the row then says a call was made today.
        compose.onNodeWithText("جواب نداد").performClick()
        seen("امروز تماس گرفته شد")
        // The stub shows the registered pattern as its text, whatever id the navigation put into
        // it.
        compose.onNodeWithText("رضا").performClick()
        seen("→customer_detail/{customerId}")
    }

    @Test
    fun boardShowsEachTailorsJobsInHand() {
        runBlocking {
            // The order is two days past due, with four of its ten pieces handed to a tailor. The
            // assignment points to it through the order's id as a string.
            val order = Order(
                orderCode = "A-7", shortCode = "7", designTitle = "پیراهن", qty = 10, fabricType = "", fabricColor = "",
                size = "M", fabricUnit = "m", fabricAmount = 0.0, fabricPrice = 0, workCost = 0, customerName = "",
                customerPhone = "", status = "SEWING", dueDate = nowMillis() - 2 * day,
            )
            db.orderDao().insert(order)
            db.sewingAssignmentDao().insert(
                SewingAssignment(orderId = order.id.toString(), orderCode = "A-7", tailorLabel = "کریم", qty = 4, unitWage = 50, status = "SEWING"),
            )
        }
        // The board screen is built directly, with a view model from the shared factory, instead
        // of through a destination.
        start("board") { _, _, factory, nav -> OperatingBoardScreen(viewModel(factory = factory), nav) }
        seen("کریم")
        seen("A-7 پیراهن: ۴ عدد")
        // The two-days-past-due order is counted as one late order.
        seen("۱ دیر")
    }
}
