package com.brarirex.ui.home

import android.app.Application
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.AppDatabase
import com.brarirex.data.AppDb
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.RecurringExpense
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.entities.Transaction
import com.brarirex.licence.LicenceGate
import com.brarirex.prefs.BackupPrefs
import com.brarirex.prefs.settings
import com.brarirex.ui.AppProviders
import com.brarirex.ui.nav.ActionCenterRoute
import com.brarirex.ui.nav.DebtFollowUpDestination
import com.brarirex.ui.nav.HomeDestinationContent
import com.brarirex.ui.screens.OperatingBoardScreen
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.AppViewModelFactory
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.UserRole
import com.brarirex.util.nowMillis
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Each route of the home cluster through its destination, inside the app's providers, factory and database. */
@RunWith(AndroidJUnit4::class)
class HomeRoutesTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase
    private val day = 86_400_000L

    @Before
    fun open() {
        LicenceGate.evaluate(app.settings)
        db = AppDb.get(app)
    }

    private var screen: org.robolectric.android.controller.ActivityController<FragmentActivity>? = null

    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        db.closeConnection()
        AppDb.forget()
    }

    /** Starts [route] drawn by [content]; each of [targets] shows its own name when navigated to. */
    private fun start(
        route: String,
        vararg targets: String,
        content: @Composable AnimatedContentScope.(NavBackStackEntry, FragmentActivity, AppViewModelFactory, NavHostController) -> Unit,
    ) {
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = screen!!.get()
        val factory = AppViewModelFactory(app)
        activity.setContent {
            AppProviders(activity, app.settings) {
                val nav = rememberNavController()
                NavHost(nav, route) {
                    composable(route) { content(it, activity, factory, nav) }
                    targets.forEach { t -> composable(t) { Text("→$t") } }
                }
            }
        }
    }

    private fun seen(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun homeShowsTheWalletToTheManagerAndOnlyAllowedTiles() {
        runBlocking { db.financeDao().insertTx(Transaction(type = "IN", source = "WALLET", amount = 12_500)) }
        val auth = mutableStateOf(AuthUi(isLoggedIn = true, role = UserRole.MANAGER, access = Access.MANAGER))
        start("home", "board") { entry, activity, factory, nav -> HomeDestinationContent(activity, factory, nav, auth)(this, entry) }
        seen("۱۲٬۵۰۰ افغانی")
        compose.onNodeWithText("کارهای امروز").assertExists()
        auth.value = AuthUi(isLoggedIn = true, role = UserRole.SALES, access = Access.forRole(UserRole.SALES))
        compose.waitForIdle()
        compose.onNodeWithText("کیف پول").assertDoesNotExist()
        compose.onNodeWithText("کارهای امروز").assertDoesNotExist()
        compose.onNodeWithText("تابلوی کارگاه").performClick()
        seen("→board")
    }

    @Test
    fun actionCenterListsADueExpenseAndOpensItsScreen() {
        BackupPrefs.setLastAuto(app.settings, nowMillis())
        runBlocking { db.recurringExpenseDao().upsert(RecurringExpense(title = "کرایه", amount = 8_000, dayOfMonth = 1, source = "WALLET")) }
        start("action_center", "recurring") { entry, activity, factory, nav -> ActionCenterRoute(activity, factory, nav)(this, entry) }
        seen("۱ هزینهٔ ثابتِ این ماه ثبت نشده")
        compose.onNodeWithText("هنوز از دفتر پشتیبان گرفته نشده").assertDoesNotExist()
        compose.onNodeWithText("۱ هزینهٔ ثابتِ این ماه ثبت نشده").performClick()
        seen("→recurring")
    }

    @Test
    fun debtFollowUpRecordsACallAndOpensTheCustomer() {
        runBlocking {
            db.masterDataDao().upsertCustomer(Customer(name = "رضا", phone = "0700123456"))
            db.ledgerDao().insertEntry(
                LedgerEntry(partyType = "CUSTOMER", partyName = "رضا", debit = 5_000, refType = "MANUAL", refId = "", at = nowMillis() - 40 * day),
            )
        }
        start("debt_follow_up", "customer_detail/{customerId}") { entry, activity, factory, nav ->
            with(DebtFollowUpDestination(activity, factory, nav)) { invoke(entry) }
        }
        seen("۵٬۰۰۰ افغانی — طلبِ کهنه")
        compose.onNodeWithText("جواب نداد").performClick()
        seen("امروز تماس گرفته شد")
        compose.onNodeWithText("رضا").performClick()
        seen("→customer_detail/{customerId}")
    }

    @Test
    fun boardShowsEachTailorsJobsInHand() {
        runBlocking {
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
        start("board") { _, _, factory, nav -> OperatingBoardScreen(viewModel(factory = factory), nav) }
        seen("کریم")
        seen("A-7 پیراهن: ۴ عدد")
        seen("۱ دیر")
    }
}
