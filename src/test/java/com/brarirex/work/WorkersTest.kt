/*
 * Runs the wage reminder, low stock and automatic backup workers once each through runWorker on
 * the Robolectric app context, then checks the notifications posted and the database. Each test
 * starts by forgetting the AppDb instance and ends by closing the connection and forgetting it
 * again, so tests do not share an open database.
 */
package com.brarirex.work

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import com.brarirex.data.AppDb
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.entities.TailorWage
import com.brarirex.prefs.BackupPrefs
import com.brarirex.prefs.settings
import com.brarirex.ui.format.afn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, not a field, so each read goes through AppDb.get again after a forget or a
     * restore.
     */
    private val db get() = AppDb.get(ctx)

    @Before fun fresh() = AppDb.forget()
    @After fun close() { db.closeConnection(); AppDb.forget() }

    /**
     * The text of every notification posted so far, read from Robolectric's shadow
     * NotificationManager.
     */
    private fun notices(): List<String> =
        shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    /**
     * The order id doubles as the order code.
     */
    private fun wage(order: String, tailor: String, amount: Long, settled: Boolean = false) =
        runBlocking { db.tailorWageDao().insert(TailorWage(orderId = order, orderCode = order, tailorLabel = tailor, amount = amount, settled = settled)) }

    @Test
    fun wageReminderNotifiesTheUnpaidTotalOnlyWhenSomethingIsUnpaid() {
        // With no wages the worker still succeeds but posts nothing.
        assertEquals(ListenableWorker.Result.success(), runWorker<WageReminderWorker>(ctx))
        assertTrue(notices().isEmpty())
        wage("1", "علی", 1_200)
        wage("2", "رضا", 800)
        wage("3", "علی", 5_000, settled = true)
        runWorker<WageReminderWorker>(ctx)
        // Unsettled 1,200 + 800 = 2,000; the settled 5,000 is left out, and the amount must appear
        // as afn formats it.
        assertTrue(notices().single().contains(afn(2_000)))
    }

    @Test
    fun lowStockNotifiesTheMaterialsUnderTheirMinimum() {
        runBlocking {
            // 3 under a minimum of 10 is listed; 50 over the minimum is not.
            db.materialStockDao().upsert(MaterialStock(name = "دکمه", unit = "عدد", amount = 3.0, minLevel = 10.0, updatedAt = 0))
            db.materialStockDao().upsert(MaterialStock(name = "نخ", unit = "قرقره", amount = 50.0, minLevel = 10.0, updatedAt = 0))
        }
        assertEquals(ListenableWorker.Result.success(), runWorker<LowStockWorker>(ctx))
        val text = notices().single()
        assertTrue(text.contains("دکمه"))
        assertFalse(text.contains("نخ"))
    }

    @Test
    fun autoBackupWritesAFileThatRestoreReadsBack() {
        wage("1", "علی", 1_200)
        assertEquals(ListenableWorker.Result.success(), runWorker<AutoBackupWorker>(ctx))
        // Exactly one backup file is expected in the automatic backup folder.
        val file = Backup.autoDir(ctx).listFiles()!!.single { it.name.endsWith(".ajb") }
        assertTrue(BackupPrefs.lastAuto(ctx.settings) > 0)
        // Written after the backup, so the restore must remove it.
        wage("2", "رضا", 800)
        file.inputStream().use { Backup.restore(ctx, it) }
        assertEquals(listOf("1"), runBlocking { db.tailorWageDao().observeAll().first() }.map { it.orderId })
        // Bytes that are not a backup are refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { Backup.restore(ctx, "not a backup".byteInputStream()) }
    }
}
