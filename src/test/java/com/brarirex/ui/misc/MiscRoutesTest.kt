package com.brarirex.ui.misc

import android.app.Application
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.AppDatabase
import com.brarirex.data.AppDb
import com.brarirex.data.entities.Order
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.addCapital
import com.brarirex.data.repo.audit
import com.brarirex.licence.LicenceGate
import com.brarirex.prefs.settings
import com.brarirex.ui.AppProviders
import com.brarirex.ui.nav.AppNavKt_AppNav_11_1_1_16
import com.brarirex.ui.nav.AppNavKt_AppNav_11_1_1_17
import com.brarirex.ui.nav.AuditDestination
import com.brarirex.ui.nav.InventoryDestination
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.AppViewModelFactory
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.UserRole
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Each route of the remaining screens through its destination, inside the app's providers, factory and database. */
@RunWith(AndroidJUnit4::class)
class MiscRoutesTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase
    private var screen: ActivityController<FragmentActivity>? = null

    @Before
    fun open() {
        LicenceGate.evaluate(app.settings)
        db = AppDb.get(app)
    }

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
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        screen = controller
        val activity = controller.get()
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

    /** Scrolls to the field labelled [label] and types [value] over what it holds. */
    private fun type(label: String, value: String) {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(label))
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)
    }

    @Test
    fun auditShowsALoggedAction() {
        runBlocking { Repo(db).audit("مدیر", "MANAGER", "سرمایه", "۵٬۰۰۰ افغانی به صندوق") }
        start("audit") { entry, activity, factory, nav -> AuditDestination(activity, factory, nav)(this, entry) }
        seen("سرمایه")
        seen("۵٬۰۰۰ افغانی به صندوق")
        seen("مدیر •")
    }

    @Test
    fun inventoryListsTheOrdersAndOpensOne() {
        runBlocking {
            db.orderDao().insert(
                Order(
                    orderCode = "A-7", shortCode = "A-7", designTitle = "پیراهن", qty = 10, fabricType = "", fabricColor = "",
                    size = "M", fabricUnit = "m", fabricAmount = 0.0, fabricPrice = 0, workCost = 0, customerName = "رضا",
                    customerPhone = "", status = "SEWING",
                ),
            )
            Repo(db).addCapital(5_000, "WALLET", "")
        }
        val auth = mutableStateOf(AuthUi(isLoggedIn = true, role = UserRole.MANAGER, access = Access.MANAGER))
        start("inventory", "order_detail/{orderId}") { entry, activity, factory, nav ->
            InventoryDestination(activity, factory, nav, auth)(this, entry)
        }
        seen("صندوق: ۵٬۰۰۰ افغانی")
        seen("رضا")
        compose.onNodeWithText("A-7 — پیراهن").performClick()
        seen("→order_detail/{orderId}")
    }

    @Test
    fun quoteCalculatorPricesAnOrder() {
        start("quote_calc") { entry, _, _, nav -> AppNavKt_AppNav_11_1_1_16(nav)(this, entry) }
        type("تعداد", "10")
        type("پارچهٔ هر عدد (متر)", "2.5")
        type("قیمت هر متر پارچه (افغانی)", "200")
        type("کارمزد دوخت هر عدد (افغانی)", "250")
        type("سود (درصد)", "25")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("قیمت کل سفارش", substring = true))
        seen("تمام‌شدهٔ هر عدد: ۷۵۰ افغانی")
        seen("قیمت هر عدد: ۹۳۷ افغانی")
        seen("قیمت کل سفارش: ۹٬۳۷۰ افغانی")
    }

    @Test
    fun guideShowsTheOrderStages() {
        start("guide") { entry, _, _, nav -> AppNavKt_AppNav_11_1_1_17(nav)(this, entry) }
        seen("سفارش و تولید")
        seen("ثبت ← برش ← دوخت ← نظارت ← تحویل")
    }
}
