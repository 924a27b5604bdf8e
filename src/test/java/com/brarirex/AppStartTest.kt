/*
 * Robolectric tests that drive the real App and MainActivity through the Compose test rule:
 * logging in and finishing the first run, the lock PIN, the jobs App.onCreate enqueues, the photo
 * sweep, and the file pickers behind the licence, backup, CSV and product-photo actions. All tests
 * share the AppDb singleton, which is forgotten before each test and closed and forgotten after
 * it. Robolectric's main looper runs posted work only when idled, so every wait idles it while it
 * polls. The activity is kept in one controller, so each start and the teardown destroy the
 * previous one first.
 */
package com.brarirex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.brarirex.data.AppDb
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.OrderPhoto
import com.brarirex.data.entities.Transaction
import com.brarirex.licence.Licence
import com.brarirex.licence.LicenceGate
import com.brarirex.licence.LicenceStatus
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.settings
import com.brarirex.util.AppLock
import com.brarirex.util.PhotoStore
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What App.onCreate sets going, in the application that the manifest names, and the jobs a user runs from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The cast holds only when the application the manifest names is App.
     */
    private val app: App = ApplicationProvider.getApplicationContext()

    /**
     * An empty rule, because the activities are built by Robolectric in start(); the rule finds
     * the content of whichever activity is showing.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private var screen: ActivityController<MainActivity>? = null

    /** A start's IO work from an earlier test may have cached that test's database after it closed. */
    @Before fun fresh() = AppDb.forget()

    @After fun close() {
        // The activity is destroyed and the looper drained before the database is closed, so
        // main-thread work the screen posted still runs against an open connection.
        screen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        AppDb.get(app).closeConnection(); AppDb.forget()
    }

    /**
     * A getter rather than a stored value: each use calls AppDb.get, so it is never an instance
     * cached before AppDb.forget.
     */
    private val db get() = AppDb.get(app)

    /**
     * Waits up to 10 seconds for any node containing the text; each poll idles the main looper so
     * posted UI work can run.
     */
    private fun seen(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Starts MainActivity again, as a user opening the app, after closing the one before. */
    private fun start() {
        screen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // setup() takes the new activity through create, start and resume and makes it visible.
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun mainActivityTakesTheManagerFromLoginThroughTheFirstRunToHome() {
        start()
        seen("مدیر")
        compose.onNodeWithText("مدیر").performClick()
        // The first login here sets the manager's password to 1234.
        compose.onNodeWithText("رمز تازه").performTextInput("1234")
        compose.onNodeWithText("ورود").performClick()
        seen("به برنامه خوش آمدید")
        // Starts on empty books, so later tests see only the rows they write themselves.
        compose.onNodeWithText("شروع با دفترِ خالی").performClick()
        seen("OK")
        compose.onNodeWithText("OK").performClick()
        seen("کارهای امروز")
    }

    @Test
    fun aLockPinSetInSettingsIsAskedAtEachStartBeforeTheLoginUntilRemoved() {
        // Reuses the first test to log in and reach home before opening settings.
        mainActivityTakesTheManagerFromLoginThroughTheFirstRunToHome()
        compose.onAllNodesWithText("تنظیمات").onFirst().performClick()
        compose.onNodeWithText("گذاشتنِ رمزِ قفل").performScrollTo().performClick()
        compose.onNodeWithText("رمزِ قفل").performTextInput("4321")
        compose.onNodeWithText("ذخیرهٔ رمز").performClick()
        start()
        // A wrong PIN must show the error and keep the login prompt hidden, as the next two lines
        // check.
        compose.onNodeWithText("رمزِ قفل").performTextInput("9999")
        compose.onNodeWithText("باز کردن").performClick()
        seen("رمزِ قفل نادرست است.")
        compose.onNodeWithText("کی هستی؟").assertDoesNotExist()
        compose.onNodeWithText("رمزِ قفل").performTextInput("4321")
        compose.onNodeWithText("باز کردن").performClick()
        seen("کی هستی؟")
        AppLock.clearPin(app) // what the lock card's remove button does
        // With the PIN cleared, a new start goes straight to the login prompt and shows no unlock
        // button.
        start()
        seen("کی هستی؟")
        compose.onNodeWithText("باز کردن").assertDoesNotExist()
    }

    @Test
    fun startEnqueuesThePeriodicJobsAndEvaluatesTheLicence() {
        for (name in listOf("weekly_wage_reminder", "daily_auto_backup", "daily_low_stock")) {
            // single() fails when no work or more than one work is enqueued under the name;
            // Robolectric already ran App.onCreate, which must have enqueued all three.
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()
            assertEquals(name, WorkInfo.State.ENQUEUED, work.state)
        }
        // A non-null status shows that the licence was evaluated during the start.
        assertNotNull(LicenceGate.status.value)
    }

    @Test
    fun photoSweepKeepsReferencedFilesAndTheLogo() {
        // The start's own sweeps (this one's and earlier tests') run on IO threads: let them finish first.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val dir = PhotoStore.dir(app)
        // Three files in the photo folder: one will be referenced by an order photo row, one by
        // the company logo setting, and one by nothing.
        val (used, logo, stray) = listOf("used.jpg", "logo.png", "stray.jpg").map { File(dir, it).apply { writeText("x") } }
        runBlocking { AppDb.get(app).orderPhotoDao().insert(OrderPhoto(orderId = "o1", orderCode = "1", fileName = used.name)) }
        CompanyPrefs.setLogo(app.settings, logo.name)
        // Runs the start again so its sweep sees the row and the logo written above.
        app.onCreate()
        val until = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds until the unreferenced file is gone; the assertions then
        // check that the sweep removed it and left the other two.
        while (stray.exists() && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertFalse(stray.exists())
        assertTrue(used.exists() && logo.exists())
    }

    /** Logs the manager in from MainActivity through the first run on empty books, writes [books], then opens the home tile [label]. */
    private fun openTile(label: String, books: suspend () -> Unit = {}) {
        mainActivityTakesTheManagerFromLoginThroughTheFirstRunToHome()
        runBlocking { books() }
        // Scrolls the first scrollable node until the tile is composed, because a tile below the
        // fold is not in the tree to click.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(label))
        compose.onAllNodesWithText(label).onFirst().performClick()
        compose.waitForIdle()
    }

    /**
     * Matches on a substring, takes the first match and scrolls it into view before clicking.
     */
    private fun tap(label: String) = compose.onAllNodesWithText(label, substring = true).onFirst().performScrollTo().performClick()

    /** Answers the picker that [label] opens with [file]. */
    private fun pick(label: String, file: File) {
        tap(label)
        compose.waitForIdle()
        val shadow = shadowOf(screen!!.get())
        // Robolectric records the picker request instead of opening it; replying with RESULT_OK
        // and a file Uri stands in for the user's choice.
        val request = shadow.peekNextStartedActivityForResult()
        shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        compose.waitForIdle()
    }

    /**
     * Writes the file into the app's cache folder, so the picker can hand back a plain file Uri.
     */
    private fun file(name: String, text: String) = File(app.cacheDir, name).apply { writeText(text) }

    @Test
    fun aPickedLicenceFileIsRefusedWithItsMessage() {
        openTile("مجوز")
        // Text that is not in the key=value form is refused with the malformed message.
        pick("انتخابِ فایلِ لایسنس", file("a.lic", "not a licence"))
        seen(Licence.MALFORMED)
        // The fields are well formed but the signature does not verify, so a different message,
        // BAD_SIGNATURE, is expected.
        pick(
            "انتخابِ فایلِ لایسنس",
            file(
                "b.lic",
                "id=T-1\ncustomer=کارگاه\nmachine=*\nissued=2025-01-01\nedition=full\nfeatures=\n" +
                    "signature=MEQCIAECAwQFBgcICQoLDA0ODxAREhMUFRYXGBkaGxwdHh8gAiAhIiMkJSYnKCkqKywtLi8wMTIzNDU2Nzg5Ojs8PT4/QA==",
            ),
        )
        seen(Licence.BAD_SIGNATURE)
        // Neither refused file changes the licence state, which stays in the trial.
        assertTrue(LicenceGate.status.value is LicenceStatus.TrialActive)
    }

    @Test
    fun aBackupSavedToAPickedFileBringsTheCustomerBack() {
        openTile("تنظیمات") { db.masterDataDao().upsertCustomer(Customer(name = "رضا", phone = "0700123456")) }
        val saved = File(app.cacheDir, "saved.ajb")
        pick("ذخیره نسخه پشتیبان", saved)
        seen("نسخهٔ پشتیبان ذخیره شد.")
        // single() also checks that exactly one customer was saved before this one is deleted.
        runBlocking { db.masterDataDao().deleteCustomer(db.masterDataDao().observeCustomers().first().single()) }
        pick("بازگردانی از نسخه پشتیبان", saved)
        seen("بازیابی انجام شد.")
        // The restore from the saved file brings back the deleted customer, and no other.
        assertEquals(listOf("رضا"), runBlocking { db.masterDataDao().observeCustomers().first() }.map { it.name })
    }

    @Test
    fun theCsvExportsWriteTheirRowsIntoThePickedFiles() {
        openTile("تنظیمات") {
            // The amount 5_000 must appear in the CSV as the quoted "5000".
            db.financeDao().insertTx(Transaction(type = "IN", source = "WALLET", amount = 5_000, note = "پیش‌پرداخت"))
            db.orderDao().insert(
                Order(
                    orderCode = "P-1", shortCode = "P-1", designTitle = "پیراهن", qty = 10, fabricType = "", fabricColor = "",
                    size = "M", fabricUnit = "m", fabricAmount = 0.0, fabricPrice = 0, workCost = 0, customerName = "رضا",
                    customerPhone = "0700123456", status = "SEWING",
                ),
            )
        }
        val tx = File(app.cacheDir, "tx.csv")
        pick("خروجی تراکنش‌ها (CSV)", tx)
        seen("تراکنش در فایل نوشته شد.")
        val orders = File(app.cacheDir, "orders.csv")
        pick("خروجی سفارش‌ها (CSV)", orders)
        seen("سفارش در فایل نوشته شد.")
        // Row 0 is the header, so row 1 is the first record; every field is written in double
        // quotes.
        assertTrue(tx.readText().lines()[1].startsWith("\"IN\",\"WALLET\",\"5000\""))
        assertTrue(orders.readText().lines()[1].startsWith("\"P-1\",\"پیراهن\",\"10\",\"رضا\",\"0700123456\""))
    }

    @Test
    fun aPickedImageBecomesTheProductsPhotoOnItsCard() {
        openTile("انبار محصول و فروش") { db.finishedStockDao().upsertStock(FinishedStock(name = "پیراهن", size = "M", qty = 5)) }
        tap("باز کن")
        tap("فروش سریع")
        val image = File(app.cacheDir, "shirt.png")
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        pick("عکس کالا", image)
        // Re-reads the stock on each call; single() needs exactly the one row written above.
        val photo = { runBlocking { db.finishedStockDao().observeStock().first() }.single().photoFile }
        // Waits until the picked image has been stored and its file name written to the row.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); photo().isNotBlank() }
        // The stored copy must be byte for byte the picked PNG.
        assertTrue(File(PhotoStore.dir(app), photo()).readBytes().contentEquals(image.readBytes()))
        seen("حذف عکس") // the open sell dialog follows the item's current row
        compose.onNodeWithText("بستن").performClick()
        // After the dialog is closed, the product's card shows the photo under its content
        // description.
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("عکس کالا")).fetchSemanticsNodes().isNotEmpty() }
    }
}
