/*
 * Drives the audit, inventory, quote calculator and guide routes through their destination
 * wrappers. Each test seeds the database first, then opens its screen with start from RouteTest
 * and waits for text with seen. A route given as start's second argument is where a click is
 * expected to lead. Arriving there is confirmed by that route's pattern shown after an arrow.
 */
package com.brarirex.ui.misc

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.entities.Order
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.addCapital
import com.brarirex.data.repo.audit
import com.brarirex.ui.RouteTest
import com.brarirex.ui.nav.QuoteCalculatorComposable
import com.brarirex.ui.nav.GuideComposable
import com.brarirex.ui.nav.AuditDestination
import com.brarirex.ui.nav.InventoryDestination
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.UserRole
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith

/** Each route of the remaining screens through its destination, inside the app's providers, factory and database. */
@RunWith(AndroidJUnit4::class)
class MiscRoutesTest : RouteTest() {
    /** Scrolls to the field labelled [label] and types [value] over what it holds. */
    private fun type(label: String, value: String) {
        // The scroll comes first so that a field below the fold is brought into view before the
        // text-setting node is looked up. Replacement rather than input means any starting text in
        // the field does not prefix the typed value.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(label))
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)
    }

    @Test
    fun auditShowsALoggedAction() {
        // The audit row is written before start so the screen finds it on its first load.
        runBlocking { Repo(db).audit("مدیر", "MANAGER", "سرمایه", "۵٬۰۰۰ افغانی به صندوق") }
        start("audit") { entry, activity, factory, nav -> AuditDestination(activity, factory, nav)(this, entry) }
        seen("سرمایه")
        seen("۵٬۰۰۰ افغانی به صندوق")
        // The actor name is expected followed by a bullet, while the role string given to audit is
        // not checked on screen.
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
            // 5,000 put into the WALLET source is what the header reads back as the cash balance,
            // written with Persian digits and a thousands separator.
            Repo(db).addCapital(5_000, "WALLET", "")
        }
        // The inventory destination takes the login state as a mutable state; a logged-in manager
        // with manager access is used here.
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
        // The calculator needs only the nav controller, so the activity and factory are ignored.
        start("quote_calc") { entry, _, _, nav -> QuoteCalculatorComposable(nav)(this, entry) }
        type("تعداد", "10")
        type("پارچهٔ هر عدد (متر)", "2.5")
        type("قیمت هر متر پارچه (افغانی)", "200")
        type("کارمزد دوخت هر عدد (افغانی)", "250")
        type("سود (درصد)", "25")
        // Worked numbers: cost per piece is 2.5 m × 200 = 500 plus 250 sewing = 750. A 25% profit
        // gives 937.5, which is expected as 937. The order total of 9,370 is that cut-down unit
        // price times 10, not 937.5 × 10 = 9,375.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("قیمت کل سفارش", substring = true))
        seen("تمام‌شدهٔ هر عدد: ۷۵۰ افغانی")
        seen("قیمت هر عدد: ۹۳۷ افغانی")
        seen("قیمت کل سفارش: ۹٬۳۷۰ افغانی")
    }

    @Test
    fun guideShowsTheOrderStages() {
        // The guide also needs only the nav controller; the checks look for a section heading and
        // the line listing the order stages in sequence.
        start("guide") { entry, _, _, nav -> GuideComposable(nav)(this, entry) }
        seen("سفارش و تولید")
        seen("ثبت ← برش ← دوخت ← نظارت ← تحویل")
    }
}
