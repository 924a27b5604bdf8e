/*
 * Exercises the customer list, customer file, order search, order detail and document list routes
 * against a seeded database. Seeding goes straight through the DAOs or Repo inside runBlocking
 * before start, so each screen's first read already sees the rows. After each UI action the tests
 * check both the rendered text and what the DAOs read back, tying the action to its stored effect.
 * Leaving a screen is confirmed by the arrow-prefixed pattern of the route named as start's second
 * argument.
 */
package com.brarirex.ui.orders

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.CustomerInstallment
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.QcRecord
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.moveMoney
import com.brarirex.ui.RouteTest
import com.brarirex.ui.nav.AppNavOrderDetailDestination
import com.brarirex.ui.nav.AppNavOrderSearchDestination
import com.brarirex.ui.nav.CustomerDetailDestination
import com.brarirex.ui.nav.CustomersDestination
import com.brarirex.ui.nav.DocumentsDestination
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.UserRole
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Each route of the customers and orders cluster through its destination, inside the app's providers, factory and database. */
@RunWith(AndroidJUnit4::class)
class OrdersRoutesTest : RouteTest() {
    @Test
    fun customersListsDebtAddsACustomerAndOpensOne() {
        runBlocking {
            db.masterDataDao().upsertCustomer(Customer(name = "رضا", phone = "0700123456"))
            // A single debit of 5,000 on the customer's ledger is what the list shows as debt; the
            // ledger row refers to the customer by name.
            db.ledgerDao().insertEntry(LedgerEntry(partyType = "CUSTOMER", partyName = "رضا", debit = 5_000, refType = "MANUAL", refId = ""))
        }
        start("customers", "customer_detail/{customerId}") { entry, activity, factory, nav -> CustomersDestination(activity, factory, nav)(this, entry) }
        seen("بدهی: ۵٬۰۰۰ افغانی")
        // Searching the unmerged tree finds the label even when its text is merged into the
        // button's semantics.
        compose.onNodeWithText("مشتری تازه", useUnmergedTree = true).performClick()
        compose.onNode(hasSetTextAction() and hasText("نام مشتری")).performTextInput("نادر")
        compose.onNodeWithText("ذخیره").performClick()
        seen("نادر")
        // Names are sorted so the check does not depend on the order the DAO returns them in.
        assertEquals(listOf("رضا", "نادر"), runBlocking { db.masterDataDao().observeCustomers().first().map { it.name }.sorted() })
        compose.onNodeWithText("رضا").performClick()
        seen("→customer_detail/{customerId}")
    }

    /**
     * Builds an unsaved SEWING order with zero fabric and cost fields. Callers adjust it with copy
     * and insert it themselves.
     */
    private fun order(code: String, customer: String) = Order(
        orderCode = code, shortCode = code, designTitle = "پیراهن", qty = 10, fabricType = "", fabricColor = "",
        size = "M", fabricUnit = "m", fabricAmount = 0.0, fabricPrice = 0, workCost = 0, customerName = customer,
        customerPhone = "", status = "SEWING",
    )

    @Test
    fun customerFileShowsTheAccountTakesAPaymentAndOpensAnOrder() {
        // The block's result is the value of its last call, upsertCustomer. That result becomes
        // the route's default customerId, which is why the customer upsert comes last.
        val id = runBlocking {
            db.orderDao().insert(order("A-7", "رضا"))
            db.ledgerDao().insertEntry(LedgerEntry(partyType = "CUSTOMER", partyName = "رضا", debit = 5_000, refType = "ORDER", refId = "A-7"))
            // Two installments fall 30 and 60 days ahead (86,400,000 ms is a day): 2,000 then
            // 1,500, together 3,500 against the 5,000 debt.
            db.customerInstallmentDao().insert(CustomerInstallment(customerName = "رضا", amount = 2_000, dueDate = nowMillis() + 30 * 86_400_000L))
            db.customerInstallmentDao().insert(CustomerInstallment(customerName = "رضا", amount = 1_500, dueDate = nowMillis() + 60 * 86_400_000L))
            db.masterDataDao().upsertCustomer(Customer(name = "رضا", phone = "0700123456"))
        }
        val args = listOf(navArgument("customerId") { type = NavType.LongType; defaultValue = id })
        start("customer_detail/{customerId}", "order_detail/{orderId}", args = args) { entry, activity, factory, nav ->
            CustomerDetailDestination(activity, factory, nav)(this, entry)
        }
        seen("بدهی مشتری: ۵٬۰۰۰ افغانی")
        compose.onNodeWithText("دریافت از مشتری").performClick()
        compose.onNode(hasSetTextAction() and hasText("مبلغ (افغانی)")).performTextInput("2000")
        compose.onNodeWithText("ثبت").performClick()
        // Receiving 2,000 drops the shown debt from 5,000 to 3,000 and issues exactly one RECEIPT
        // document of that amount.
        seen("بدهی مشتری: ۳٬۰۰۰ افغانی")
        assertEquals(listOf("RECEIPT" to 2_000L), runBlocking { db.documentDao().observeAll().first().map { it.type to it.amount } })
        // The installments count the payment the file shows as received: the first is settled.
        compose.waitUntil(5_000) { runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText("تسویه شد", substring = true)) }.isSuccess }
        // Worked: the 2,000 received covers the 2,000 installment exactly, so the second, 1,500,
        // stays outstanding in full.
        compose.onNodeWithText("مانده ۱٬۵۰۰ افغانی", substring = true).assertExists()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("A-7 — پیراهن"))
        compose.onNodeWithText("A-7 — پیراهن").performClick()
        seen("→order_detail/{orderId}")
    }

    @Test
    fun searchFindsAnOrderByItsCodePhoneOrCustomerAndOpensIt() {
        runBlocking {
            // The phones differ so a phone fragment can match only one order: A-7 has 0700111222
            // and B-8 has 0799333444.
            db.orderDao().insert(order("A-7", "رضا").copy(customerPhone = "0700111222"))
            db.orderDao().insert(order("B-8", "نادر").copy(customerPhone = "0799333444"))
        }
        start("search", "order_detail/{orderId}") { entry, activity, factory, nav -> AppNavOrderSearchDestination(activity, factory, nav)(this, entry) }
        // A code finds its own order, not those whose customer's phone holds its digit; a number finds the phone.
        compose.onNode(hasSetTextAction()).performTextInput("A-7")
        seen("A-7 — پیراهن")
        compose.onNodeWithText("B-8", substring = true).assertDoesNotExist()
        // Replacement clears the previous query; text input would append to it.
        compose.onNode(hasSetTextAction()).performTextReplacement("333444")
        seen("B-8 — پیراهن")
        compose.onNodeWithText("A-7", substring = true).assertDoesNotExist()
        compose.onNode(hasSetTextAction()).performTextReplacement("رضا")
        seen("A-7 — پیراهن")
        compose.onNodeWithText("B-8", substring = true).assertDoesNotExist()
        compose.onNodeWithText("A-7 — پیراهن").performClick()
        seen("→order_detail/{orderId}")
    }

    @Test
    fun orderDetailShowsTheOrderWithItsChecksAndTheManagerRemovesIt() {
        // SCHEDULED status and an agreed price of 9,000 are set so the detail screen has those
        // values to show.
        val o = order("A-7", "رضا").copy(status = "SCHEDULED", agreedPrice = 9_000)
        runBlocking {
            db.orderDao().insert(o)
            // The check row links to the order by the order's id as a string and by its code.
            db.qcRecordDao().insert(QcRecord(orderId = o.id.toString(), orderCode = "A-7", inspector = "سلیم", result = "REJECTED", problem = "درز کج"))
        }
        val auth = mutableStateOf(AuthUi(isLoggedIn = true, role = UserRole.MANAGER, access = Access.MANAGER))
        // The order's id is the default of the string orderId argument, so the destination opens
        // this order without any navigation call.
        val args = listOf(navArgument("orderId") { type = NavType.StringType; defaultValue = o.id.toString() })
        start("order_detail/{orderId}", args = args) { entry, activity, factory, nav ->
            AppNavOrderDetailDestination(activity, factory, nav, auth)(this, entry)
        }
        seen("A-7 — پیراهن")
        seen("قیمتِ توافق‌شده: ۹٬۰۰۰ افغانی")
        seen("مشکل: درز کج")
        // Delete first asks for confirmation. Only after it is confirmed does the screen show its
        // not-found message, and the orders table is left empty.
        compose.onNodeWithContentDescription("Delete Order").performClick()
        compose.onNodeWithText("حذف").performClick()
        seen("سفارش پیدا نشد")
        assertEquals(emptyList<Order>(), runBlocking { db.orderDao().observeAll().first() })
    }

    @Test
    fun documentsListTheIssuedReceipt() {
        // moveMoney with isPayment=false records 2,000 received from the customer into WALLET and
        // returns the document number that the list shows in the title line.
        val number = runBlocking { Repo(db).moveMoney("CUSTOMER", "رضا", 2_000, isPayment = false, source = "WALLET", note = "") }
        start("documents") { entry, activity, factory, nav -> DocumentsDestination(activity, factory, nav)(this, entry) }
        seen("$number — رسید دریافت")
        seen("رضا • ۲٬۰۰۰ افغانی")
        // The screen's title is checked as well as the row.
        compose.onNodeWithText("اسناد").assertExists()
    }
}
