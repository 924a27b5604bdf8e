/*
 * Drives the settings route through its navigation destination, and the backup view model, against
 * the RouteTest database. One test records a last automatic backup time and checks that the
 * settings screen shows the trial line and the last-backup line. The other test takes a manual
 * backup, adds a row, resets and then restores, checking what survives each step. Each view model
 * action is awaited by polling its UI state until a message appears and then clearing that
 * message, so the next action waits for its own result.
 */
package com.brarirex.ui.settings

import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.AppDb
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.Transaction
import com.brarirex.prefs.BackupPrefs
import com.brarirex.prefs.settings
import com.brarirex.ui.RouteTest
import com.brarirex.ui.nav.AppNavSettingsDestination
import com.brarirex.ui.vm.Access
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The settings route through its destination, and the backup, restore and reset it offers. */
@RunWith(AndroidJUnit4::class)
class SettingsRouteTest : RouteTest() {
    /** Runs [work] and waits until the view model has its result. */
    private fun BackupViewModel.await(work: BackupViewModel.() -> Unit): BackupUi {
        work()
        // Idling the main looper on each poll lets work posted to the main thread run under
        // Robolectric; after 10 seconds with no message the test fails instead of hanging.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ui.value.message != null }
        // Clearing the message after reading it stops the next await from returning at once on the
        // old message.
        return ui.value.also { clearMessage() }
    }

    @Test
    fun settingsShowsTheTrialAndTheLastAutomaticBackup() {
        BackupPrefs.setLastAuto(app.settings, nowMillis())
        val auth = mutableStateOf(AuthUi(isLoggedIn = true, role = UserRole.MANAGER, access = Access.MANAGER))
        // The destination is called with the test's scope and back stack entry, as the nav graph
        // would call it, with a logged-in manager's auth state.
        start("settings") { entry, activity, factory, nav -> AppNavSettingsDestination(activity, factory, AuthViewModel(app.settings), nav, auth)(this, entry) }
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
        // Only an error message fails here; a success message is turned into null by takeIf.
        assertEquals(null, vm.await { backupTo(app, file) }.takeIf { it.isError }?.message)
        // This 1,000 is written after the backup, so the later restore must drop it.
        runBlocking { db.financeDao().insertTx(Transaction(type = "IN", source = "WALLET", amount = 1_000)) }
        vm.await { resetAll(app) {} }
        // Reset writes exactly one before-reset backup into the automatic backup folder.
        assertEquals(1, Backup.autoDir(app).listFiles()!!.count { it.name.startsWith("KhayatYar-before-reset") })
        // Reset empties the transactions but keeps the customers.
        assertTrue(runBlocking { db.financeDao().observeTx().first() }.isEmpty())
        assertEquals(listOf("رضا"), runBlocking { db.masterDataDao().observeCustomers().first() }.map { it.name })
        // Restore asks for a restart, and db is fetched again from AppDb.get so the reads below
        // see the restored data.
        assertTrue(vm.await { restoreFrom(app, file) }.restartRequired)
        db = AppDb.get(app)
        // Only the 5,000 from before the backup comes back; the 1,000 added afterward is gone.
        assertEquals(listOf(5_000L), runBlocking { db.financeDao().observeTx().first() }.map { it.amount })
    }
}
