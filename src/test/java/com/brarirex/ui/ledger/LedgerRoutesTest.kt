/*
 * Walks the ledger, journal, reports, payroll, attendance, recurring-expense and performance
 * routes with seeded data. It taps and types through Compose test nodes, then checks both the
 * screen text and the rows written to the database. Long lists are reached with seenBelow and
 * tapBelow, which retry scrolling inside waitUntil until the target exists. The biometric case
 * switches Robolectric's biometric shadow from unavailable to available, walking both the refusal
 * and a successful prompt.
 */
package com.brarirex.ui.ledger

import android.hardware.biometrics.BiometricManager
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.RecurringExpense
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.entities.Staff
import com.brarirex.data.entities.WorkCost
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.addCapital
import com.brarirex.data.repo.createProductionOrder
import com.brarirex.ui.RouteTest
import com.brarirex.ui.nav.RecurringExpenseComposable
import com.brarirex.ui.nav.AttendanceComposable
import com.brarirex.ui.nav.JournalDestination
import com.brarirex.ui.nav.LedgerDestination
import com.brarirex.ui.nav.PayrollComposable
import com.brarirex.ui.nav.PerformanceComposable
import com.brarirex.ui.nav.ReportsDestination
import com.brarirex.util.nowMillis
import com.brarirex.util.randomUuid
import com.brarirex.util.withTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** Each route of the accounting and staff cluster through its destination, inside the app's providers, factory and database. */
@RunWith(AndroidJUnit4::class)
class LedgerRoutesTest : RouteTest() {
    /** Waits for [text] in the screen's list, scrolling down to it. */
    private fun seenBelow(text: String) = compose.waitUntil(5_000) {
        // performScrollToNode throws while no node matches; runCatching turns that into false, so
        // waitUntil keeps retrying until rows arrive or five seconds pass.
        runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }

    /** Scrolls to [target] and taps it in one go, again while rows still arriving move it out of view. */
    private fun tapBelow(target: SemanticsMatcher) = compose.waitUntil(5_000) {
        // Scrolling and clicking are one attempt, so a click that misses after rows shift is
        // retried with a fresh scroll.
        runCatching {
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(target)
            compose.onNode(target).performClick()
        }.isSuccess
    }

    @Test
    fun ledgerShowsABalanceEntersALineByHandAndBooksWorkBoughtOnCredit() {
        runBlocking {
            // A manual supplier credit of 7,000 sets what the workshop owes that supplier.
            db.ledgerDao().insertEntry(LedgerEntry(partyType = "SUPPLIER", partyName = "نوری", credit = 7_000, refType = "MANUAL", refId = ""))
            // Work bought on credit from نوری is owed to him; a production order's work is the tailors' wage.
            val bought = Order(
                orderCode = "A-9", shortCode = "", designTitle = "پیراهن", qty = 6, fabricType = "", fabricColor = "", size = "", fabricUnit = "",
                fabricAmount = 0.0, fabricPrice = 0, workCost = 500, workCostPayee = "نوری", customerName = "", customerPhone = "", status = "IN_STOCK",
            )
            db.orderDao().insert(bought)
            // The copy gets a new id and an empty payee, so it is a separate order that adds
            // nothing to the supplier's balance.
            Repo(db).createProductionOrder(bought.copy(id = randomUuid(), workCostPayee = ""), listOf(WorkCost(title = "دوخت", price = 60)), emptyList())
        }
        start("ledger") { entry, activity, factory, nav -> LedgerDestination(activity, factory, nav)(this, entry) }
        // Only the manual credit is in the 7,000; the bought order's 500 is not posted yet, which
        // the warning below shows.
        seen("بدهی ما: ۷٬۰۰۰ افغانی")
        compose.onNode(hasText("سند تازه", substring = true)).performClick()
        // The new-entry form's text fields are taken by position: the first is the party, the
        // second the amount.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("نوری")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("3000")
        compose.onNodeWithText("ثبت سند").performClick()
        // A debit of 3,000 lowers the debt from 7,000 to 4,000, and the first entry in the
        // observed list is that debit.
        seen("بدهی ما: ۴٬۰۰۰ افغانی")
        assertEquals(3_000L, runBlocking { db.ledgerDao().observeEntries().first() }.first().debit)
        compose.onNodeWithText("نوری").performClick()
        // Opening the supplier shows a warning for the 500 of bought work missing from the ledger.
        seen("هشدار: ۵۰۰ افغانی")
        // Tapping the correction posts the 500 as a credit referencing order A-9, after which no
        // warning is left.
        compose.onNodeWithText("اصلاح:", substring = true).performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("هشدار:", substring = true)).fetchSemanticsNodes().isEmpty() }
        assertEquals(500L, runBlocking { db.ledgerDao().observeEntries().first() }.single { it.refId == "A-9" }.credit)
    }

    @Test
    fun journalShowsAnEntryWithItsLines() {
        // addCapital books 20,000 into the wallet; the journal lists it as a capital increase with
        // a 20,000 credit line.
        runBlocking { Repo(db).addCapital(20_000, "WALLET", "") }
        start("journal") { entry, activity, factory, nav -> JournalDestination(activity, factory, nav)(this, entry) }
        seen("افزایش سرمایه")
        seen("بستانکار ۲۰٬۰۰۰ افغانی")
    }

    @Test
    fun reportsShowTheProductProfitAndTheTrialBalance() {
        runBlocking {
            // Product profit is total less cost: 3,000 − 2,000 = 1,000.
            db.finishedStockDao().insertSale(FinishedSale(code = "P1", productName = "پیراهن", size = "M", qty = 2, unitPrice = 1_500, total = 3_000, cost = 2_000))
            // The 5,000 capital entry gives the trial balance 5,000 on each side.
            Repo(db).addCapital(5_000, "BANK", "")
        }
        start("reports") { entry, activity, factory, nav -> ReportsDestination(activity, factory, nav)(this, entry) }
        seenBelow("پرسودترین: پیراهن — ۱٬۰۰۰ افغانی")
        seenBelow("دفترها تراز است — جمع هر طرف: ۵٬۰۰۰ افغانی")
    }

    @Test
    fun payrollPaysTheRestOfASalary() {
        // A 9,000 monthly salary with nothing paid leaves 9,000 due for one person.
        runBlocking { db.masterDataDao().upsertStaff(Staff(name = "سمیرا", role = "فروشنده", monthlySalary = 9_000)) }
        start("payroll") { entry, activity, factory, nav -> PayrollComposable(activity, factory, nav)(this, entry) }
        seen("باقی‌مانده ۹٬۰۰۰ افغانی برای ۱ نفر")
        // Scrolling to the change-salary row makes sure the staff row is composed before its pay
        // button is tapped.
        seenBelow("تغییر حقوق")
        compose.onNodeWithText("پرداخت").performClick()
        // Confirming the dialog records one salary payment of the whole remaining 9,000.
        compose.onNodeWithText("پرداخت حقوق").performClick()
        seen("حقوقِ همه پرداخت شده است")
        assertEquals(9_000L, runBlocking { db.salaryDao().observeAll().first() }.single().amount)
    }

    @Test
    fun attendanceChecksInByCard() {
        runBlocking { db.masterDataDao().upsertStaff(Staff(name = "نادر", role = "کارگر")) }
        start("attendance") { entry, activity, factory, nav -> AttendanceComposable(activity, factory, nav)(this, entry) }
        // The first text field takes the staff name; recording opens a shift for that person with
        // no check-out yet.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("نادر")
        compose.onNodeWithText("ثبت").performClick()
        seen("ورود نادر ثبت شد.")
        seen("داخل — از")
        assertEquals(null, runBlocking { db.attendanceDao().findOpen("نادر") }?.checkOut)
        assertEquals("نادر", runBlocking { db.attendanceDao().findOpen("نادر") }?.employee)
    }

    @Test
    fun attendanceAsksForAFingerprintThenCorrectsTheShiftAndAddsTwoBreaks() {
        runBlocking { db.masterDataDao().upsertStaff(Staff(name = "نادر", role = "کارگر")) }
        // The shadow behind the system BiometricManager first reports no usable biometrics.
        // Tapping check-in then shows the not-enabled message and writes no record.
        val fingerprint = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
        fingerprint.setCanAuthenticate(false)
        start("attendance") { entry, activity, factory, nav -> AttendanceComposable(activity, factory, nav)(this, entry) }
        compose.onNodeWithContentDescription("کارکنان").performClick()
        compose.onNodeWithText("ورود").performClick()
        seen("اثر انگشت یا چهره روی این دستگاه فعال نیست.")
        assertEquals(null, runBlocking { db.attendanceDao().findLast("نادر") })
        // With biometrics available the tap starts a prompt. waitForIdle lets the prompt start
        // before the shadow authenticates the current session, and the check-in is then recorded.
        fingerprint.setCanAuthenticate(true)
        compose.onNodeWithText("ورود").performClick()
        compose.waitForIdle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        seen("داخل — از")

        // The open shift's check-in time gives the day that the corrected times are set on.
        val day = runBlocking { db.attendanceDao().findOpen("نادر") }!!.checkIn
        // Each pass reopens the edit form and sets check-in to 10:00. The first pass puts
        // check-out at 09:00 and must be refused; the second sets 18:00 and saves.
        for ((out, shown) in listOf("09:00" to "ساعتِ خروج پیش از ساعتِ ورود است.", "18:00" to "خروج: ۱۸:۰۰")) {
            tapBelow(hasContentDescription("ویرایش"))
            // Fields are found by their labels; the check-in label includes ۰۸:۳۰ in brackets.
            compose.onNode(hasSetTextAction() and hasText("ورود (۰۸:۳۰)")).performTextReplacement("10:00")
            compose.onNode(hasSetTextAction() and hasText("خروج")).performTextReplacement(out)
            compose.onNodeWithText("ذخیره").performClick()
            seenBelow(shown)
        }
        val shift = runBlocking { db.attendanceDao().findLast("نادر") }!!
        // Only the valid pass is stored: 10:00 in and 18:00 out on the shift's own day, as
        // withTime builds them.
        assertEquals(withTime(day, 10, 0) to withTime(day, 18, 0), shift.checkIn to shift.checkOut)

        // Two breaks are added through the same form. Their stored titles are sorted below, so the
        // check does not depend on the order the table returns them in.
        for ((title, time) in listOf("ناهار" to "12:30", "نماز" to "13:15")) {
            tapBelow(hasText("استراحتِ تازه", substring = true) and hasClickAction())
            compose.onNode(hasSetTextAction() and hasText("عنوان")).performTextInput(title)
            compose.onNode(hasSetTextAction() and hasText("ساعت (۱۲:۳۰)")).performTextInput(time)
            compose.onNodeWithText("ذخیره").performClick()
        }
        seenBelow("نماز")
        assertEquals(listOf("ناهار", "نماز"), runBlocking { db.breakTimeDao().observeAll().first() }.map { it.title }.sorted())
    }

    @Test
    fun recurringBooksThisMonthOnce() {
        runBlocking { db.recurringExpenseDao().upsert(RecurringExpense(title = "کرایه", amount = 8_000, dayOfMonth = 1, source = "WALLET")) }
        start("recurring") { entry, activity, factory, nav -> RecurringExpenseComposable(activity, factory, nav)(this, entry) }
        seen("کرایه")
        compose.onNodeWithText("ثبتِ این ماه").performClick()
        seen("این ماه ثبت شده")
        // With no other wallet transactions seeded, booking this month's 8,000 leaves the wallet
        // at −8,000.
        assertEquals(-8_000L, runBlocking { db.financeDao().observeWalletBalance().first() })
    }

    @Test
    fun performanceShowsATailorsFinishedWork() {
        runBlocking {
            // A DONE assignment of 6 pieces at a wage of 40 shows as one order, 6 pieces and 6 ×
            // 40 = 240 in wages.
            db.sewingAssignmentDao().insert(
                SewingAssignment(orderId = "1", orderCode = "A-1", tailorLabel = "کریم", qty = 6, unitWage = 40, status = "DONE", doneAt = nowMillis()),
            )
        }
        start("performance") { entry, activity, factory, nav -> PerformanceComposable(activity, factory, nav)(this, entry) }
        seen("کریم")
        seen("۱ سفارش • ۶ عدد • کارمزد ۲۴۰ افغانی")
    }
}
