package com.brarirex.ui.settings

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.AppDb
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.Transaction
import com.brarirex.prefs.BackupPrefs
import com.brarirex.prefs.settings
import com.brarirex.ui.AppProviders
import com.brarirex.ui.nav.AppNavSettingsDestination
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.AppViewModelFactory
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.AuthViewModel
import com.brarirex.ui.vm.BackupUi
import com.brarirex.ui.vm.BackupViewModel
import com.brarirex.ui.vm.UserRole
import com.brarirex.util.nowMillis
import com.brarirex.work.Backup
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The settings route through its destination, and the backup, restore and reset it offers. */
@RunWith(AndroidJUnit4::class)
class SettingsRouteTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db get() = AppDb.get(app)

    private var screen: org.robolectric.android.controller.ActivityController<FragmentActivity>? = null

    @After fun close() { screen?.pause()?.stop()?.destroy(); shadowOf(Looper.getMainLooper()).idle(); db.closeConnection(); AppDb.forget() }

    private fun seen(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Runs [work] and waits until the view model has its result. */
    private fun BackupViewModel.await(work: BackupViewModel.() -> Unit): BackupUi {
        work()
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ui.value.message != null }
        return ui.value.also { clearMessage() }
    }

    @Test
    fun settingsShowsTheTrialAndTheLastAutomaticBackup() {
        BackupPrefs.setLastAuto(app.settings, nowMillis())
        screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = screen!!.get()
        val factory = AppViewModelFactory(app)
        val auth = mutableStateOf(AuthUi(isLoggedIn = true, role = UserRole.MANAGER, access = Access.MANAGER))
        activity.setContent {
            AppProviders(activity, app.settings) {
                val nav = rememberNavController()
                NavHost(nav, "settings") {
                    composable("settings") { AppNavSettingsDestination(activity, factory, AuthViewModel(app.settings), nav, auth)(this, it) }
                }
            }
        }
        seen("دوره‌آزمایشی")
        seen("آخرین پشتیبان")
    }

    @Test
    fun backupRestoresAndResetKeepsCustomersAfterABackup() {
        runBlocking {
            db.masterDataDao().upsertCustomer(Customer(name = "رضا", phone = "0700123456"))
            db.financeDao().insertTx(Transaction(type = "IN", source = "WALLET", amount = 5_000))
        }
        val vm = BackupViewModel(com.brarirex.data.repo.Repo(db))
        val file = Uri.fromFile(File(app.cacheDir, "b.ajb"))
        assertEquals(null, vm.await { backupTo(app, file) }.takeIf { it.isError }?.message)
        runBlocking { db.financeDao().insertTx(Transaction(type = "IN", source = "WALLET", amount = 1_000)) }
        vm.await { resetAll(app) {} }
        assertEquals(1, Backup.autoDir(app).listFiles()!!.count { it.name.startsWith("KhayatYar-before-reset") })
        assertTrue(runBlocking { db.financeDao().observeTx().first() }.isEmpty())
        assertEquals(listOf("رضا"), runBlocking { db.masterDataDao().observeCustomers().first() }.map { it.name })
        assertTrue(vm.await { restoreFrom(app, file) }.restartRequired)
        assertEquals(listOf(5_000L), runBlocking { AppDb.get(app).financeDao().observeTx().first() }.map { it.amount })
    }
}
