/*
 * Covers the sample workshop loader, reached from the first-run gate and from its own route, and
 * the self-test screen. The gate test composes the view model's gate state directly: it shows the
 * sample screen while the gate is FIRST_RUN and otherwise prints the gate's value as text. Tests
 * leave the database empty or seed it to steer which path the loader takes, then count the rows
 * the sample leaves behind.
 */
package com.brarirex.ui.sample

import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.SampleWorkshop
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.JournalEntry
import com.brarirex.data.entities.JournalLine
import com.brarirex.prefs.settings
import com.brarirex.ui.RouteTest
import com.brarirex.ui.nav.SampleWorkshopDestination
import com.brarirex.ui.screens.SampleWorkshopScreen
import com.brarirex.ui.screens.SelfTestScreen
import com.brarirex.ui.vm.AppUsers
import com.brarirex.ui.vm.SampleWorkshopViewModel
import com.brarirex.ui.vm.SelfTestViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The sample workshop (first-run gate and settings route) and the self-test, inside the app's providers, factory and database. */
@RunWith(AndroidJUnit4::class)
class SampleRoutesTest : RouteTest() {
    @Test
    fun firstRunOffersTheSampleAndLoadingOpensTheGate() {
        start("gate") { _, activity, factory, _ ->
            // The manager's first-run gate as AppNav holds it.
            val vm: SampleWorkshopViewModel = viewModel(viewModelStoreOwner = activity, factory = factory)
            val gate by vm.gate.collectAsState()
            // Any gate other than FIRST_RUN is printed as text, so the checks below can read the
            // gate's new value after loading.
            if (gate == SampleWorkshop.Gate.FIRST_RUN) SampleWorkshopScreen(vm, {}, true, {}) else Text("gate: $gate")
        }
        seen("شروع با دفترِ خالی")
        seen("بازیابی از نسخهٔ پشتیبان")
        compose.onNodeWithText("بارگذاریِ کارگاهِ نمونه").performClick()
        seen("gate: OPEN")
        // The sample adds two tailors, one customer and one material with an amount of 40.
        assertEquals(2, runBlocking { db.masterDataDao().observeTailors().first() }.size)
        assertEquals(1, runBlocking { db.masterDataDao().observeCustomers().first() }.size)
        assertEquals(40.0, runBlocking { db.materialStockDao().observeAll().first() }.single().amount, 0.0)
    }

    @Test
    fun loadingOverBooksWithDataAsksTheManagersPin() {
        // Setting the owner PIN and seeding a customer puts data in the books, so loading over
        // them asks for the manager's PIN.
        AppUsers.setOwnerPin(app.settings, "1234")
        runBlocking { db.masterDataDao().upsertCustomer(Customer(name = "رحیم")) }
        start("sample_workshop") { entry, activity, factory, nav -> SampleWorkshopDestination(activity, factory, nav)(this, entry) }
        seen("برای ادامه رمز مدیر را بزنید")
        compose.onNode(hasSetTextAction()).performTextInput("9999")
        compose.onNodeWithText("بارگذاریِ کارگاهِ نمونه").performClick()
        seen("رمز مدیر نادرست است.")
        // A wrong PIN leaves the books unchanged: no tailor is added.
        assertEquals(0, runBlocking { db.masterDataDao().observeTailors().first() }.size)
        compose.onNode(hasSetTextAction()).performTextReplacement("1234")
        compose.onNodeWithText("بارگذاریِ کارگاهِ نمونه").performClick()
        seen("کارگاهِ نمونه بارگذاری شد.")
        assertEquals(2, runBlocking { db.masterDataDao().observeTailors().first() }.size)
    }

    @Test
    fun selfTestShowsAnUnbalancedJournalEntryFailing() {
        runBlocking {
            val id = db.journalDao().insertEntry(JournalEntry(memo = "دستی", refType = "MANUAL", refId = ""))
            // A lone debit of 500 with no credit line leaves the entry unbalanced. The journal
            // balance check reports this as one failing entry, while the database file check still
            // passes.
            db.journalDao().insertLines(listOf(JournalLine(entryId = id, account = "CASH", debit = 500)))
        }
        start("self_test") { _, activity, factory, nav ->
            SelfTestScreen(viewModel<SelfTestViewModel>(viewModelStoreOwner = activity, factory = factory), nav)
        }
        seen("✗ تراز سندهای روزنامه")
        seen("۱ سند ناتراز")
        seen("✓ سلامتِ فایلِ پایگاه داده")
    }
}
