package com.brarirex

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.brarirex.data.AppDb
import com.brarirex.data.entities.OrderPhoto
import com.brarirex.licence.LicenceGate
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.settings
import com.brarirex.util.AppLock
import com.brarirex.util.PhotoStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** What App.onCreate sets going, in the application that the manifest names. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app: App = ApplicationProvider.getApplicationContext()

    @get:Rule val compose = createEmptyComposeRule()
    private var screen: ActivityController<MainActivity>? = null

    /** A start's IO work from an earlier test may have cached that test's database after it closed. */
    @Before fun fresh() = AppDb.forget()

    @After fun close() {
        screen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        AppDb.get(app).closeConnection(); AppDb.forget()
    }

    private fun seen(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Starts MainActivity again, as a user opening the app, after closing the one before. */
    private fun start() {
        screen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun mainActivityTakesTheManagerFromLoginThroughTheFirstRunToHome() {
        start()
        seen("مدیر")
        compose.onNodeWithText("مدیر").performClick()
        compose.onNodeWithText("رمز تازه").performTextInput("1234")
        compose.onNodeWithText("ورود").performClick()
        seen("به برنامه خوش آمدید")
        compose.onNodeWithText("شروع با دفترِ خالی").performClick()
        seen("OK")
        compose.onNodeWithText("OK").performClick()
        seen("کارهای امروز")
    }

    @Test
    fun aLockPinSetInSettingsIsAskedAtEachStartBeforeTheLoginUntilRemoved() {
        mainActivityTakesTheManagerFromLoginThroughTheFirstRunToHome()
        compose.onAllNodesWithText("تنظیمات").onFirst().performClick()
        compose.onNodeWithText("گذاشتنِ رمزِ قفل").performScrollTo().performClick()
        compose.onNodeWithText("رمزِ قفل").performTextInput("4321")
        compose.onNodeWithText("ذخیرهٔ رمز").performClick()
        start()
        compose.onNodeWithText("رمزِ قفل").performTextInput("9999")
        compose.onNodeWithText("باز کردن").performClick()
        seen("رمزِ قفل نادرست است.")
        compose.onNodeWithText("کی هستی؟").assertDoesNotExist()
        compose.onNodeWithText("رمزِ قفل").performTextInput("4321")
        compose.onNodeWithText("باز کردن").performClick()
        seen("کی هستی؟")
        AppLock.clearPin(app) // what the lock card's remove button does
        start()
        seen("کی هستی؟")
        compose.onNodeWithText("باز کردن").assertDoesNotExist()
    }

    @Test
    fun startEnqueuesThePeriodicJobsAndEvaluatesTheLicence() {
        for (name in listOf("weekly_wage_reminder", "daily_auto_backup", "daily_low_stock")) {
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()
            assertEquals(name, WorkInfo.State.ENQUEUED, work.state)
        }
        assertNotNull(LicenceGate.status.value)
    }

    @Test
    fun photoSweepKeepsReferencedFilesAndTheLogo() {
        // The start's own sweeps (this one's and earlier tests') run on IO threads: let them finish first.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val dir = PhotoStore.dir(app)
        val (used, logo, stray) = listOf("used.jpg", "logo.png", "stray.jpg").map { File(dir, it).apply { writeText("x") } }
        runBlocking { AppDb.get(app).orderPhotoDao().insert(OrderPhoto(orderId = "o1", orderCode = "1", fileName = used.name)) }
        CompanyPrefs.setLogo(app.settings, logo.name)
        app.onCreate()
        val until = System.currentTimeMillis() + 10_000
        while (stray.exists() && System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertFalse(stray.exists())
        assertTrue(used.exists() && logo.exists())
    }
}
