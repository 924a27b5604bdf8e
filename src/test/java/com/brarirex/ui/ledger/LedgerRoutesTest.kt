package com.brarirex.ui.ledger

import android.app.Application
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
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
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.licence.LicenceGate
import com.brarirex.prefs.settings
import com.brarirex.ui.AppProviders
import com.brarirex.ui.nav.LedgerDestination
import com.brarirex.ui.vm.AppViewModelFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Each route of the accounting and staff cluster through its destination, inside the app's providers, factory and database. */
@RunWith(AndroidJUnit4::class)
class LedgerRoutesTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        LicenceGate.evaluate(app.settings)
        db = AppDb.get(app)
    }

    @After
    fun close() {
        shadowOf(Looper.getMainLooper()).idle()
        db.closeConnection()
        AppDb.forget()
    }

    private fun start(
        route: String,
        content: @Composable AnimatedContentScope.(NavBackStackEntry, FragmentActivity, AppViewModelFactory, NavHostController) -> Unit,
    ) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val factory = AppViewModelFactory(app)
        activity.setContent {
            AppProviders(activity, app.settings) {
                val nav = rememberNavController()
                NavHost(nav, route) { composable(route) { content(it, activity, factory, nav) } }
            }
        }
    }

    private fun seen(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun ledgerShowsABalanceAndEntersALineByHand() {
        runBlocking { db.ledgerDao().insertEntry(LedgerEntry(partyType = "SUPPLIER", partyName = "نوری", credit = 7_000, refType = "MANUAL", refId = "")) }
        start("ledger") { entry, activity, factory, nav -> LedgerDestination(activity, factory, nav)(this, entry) }
        seen("بدهی ما: ۷٬۰۰۰ افغانی")
        compose.onNode(hasText("سند تازه", substring = true)).performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("نوری")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("3000")
        compose.onNodeWithText("ثبت سند").performClick()
        seen("بدهی ما: ۴٬۰۰۰ افغانی")
        assertEquals(3_000L, runBlocking { db.ledgerDao().observeEntries().first() }.first().debit)
    }
}
