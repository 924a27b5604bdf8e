/*
 * Checks the licence screen under Robolectric on a fresh install. It expects a trial with 30 days
 * left, the machine code on screen and watermarking on. It also checks that malformed text, or a
 * file whose signature does not verify, is refused and leaves the licence status as it was. Setup
 * runs in a fixed order: machine id set up, settings built, gate evaluated, then the view model
 * made and the screen composed, so the screen reads the status the gate has just worked out.
 */
package com.brarirex.ui.screens

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.brarirex.licence.AndroidMachineId
import com.brarirex.licence.Licence
import com.brarirex.licence.LicenceGate
import com.brarirex.licence.LicenceStatus
import com.brarirex.licence.MachineIds
import com.brarirex.pdf.Watermark
import com.brarirex.prefs.Settings
import com.brarirex.ui.vm.AppViewModelFactory
import com.brarirex.ui.vm.LicenceViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LicenceScreenTest {
    // The bare activity the compose rule starts isn't in the app's manifest.
    @get:Rule(order = 0) val host = object : ExternalResource() {
        override fun before() {
            val ctx: Context = ApplicationProvider.getApplicationContext()
            shadowOf(ctx.packageManager).addActivityIfNotPresent(ComponentName(ctx, ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val compose = createComposeRule()
    private lateinit var settings: Settings
    private lateinit var vm: LicenceViewModel

    @Before
    fun start() {
        AndroidMachineId.init(ApplicationProvider.getApplicationContext())
        settings = Settings(ApplicationProvider.getApplicationContext())
        LicenceGate.evaluate(settings)
        vm = AppViewModelFactory(ApplicationProvider.getApplicationContext()).create(LicenceViewModel::class.java)
        compose.setContent { LicenceScreen(vm, {}, {}) }
    }

    @Test
    fun freshInstallShowsTrialAndMachineCodeAndWatermarks() {
        compose.onNodeWithText("دورهٔ آزمایشی — ۳۰ روز مانده").assertIsDisplayed()
        // The code shown must be the one MachineIds resolves from the same settings the screen was
        // given.
        compose.onNodeWithText(MachineIds.resolve(settings).code).assertIsDisplayed()
        assertTrue(Watermark.needed())
    }

    @Test
    fun malformedAndUnverifiedFilesAreRefused() {
        // Plain text with none of the licence fields must give the malformed message.
        vm.activate("not a licence")
        compose.onNodeWithText(Licence.MALFORMED).assertIsDisplayed()
        // Every field is present but the signature does not verify, so the refusal must be the
        // bad-signature message, not the malformed one.
        vm.activate(
            "id=T-1\ncustomer=کارگاه\nmachine=*\nissued=2025-01-01\nedition=full\nfeatures=\n" +
                "signature=MEQCIAECAwQFBgcICQoLDA0ODxAREhMUFRYXGBkaGxwdHh8gAiAhIiMkJSYnKCkqKywtLi8wMTIzNDU2Nzg5Ojs8PT4/QA==",
        )
        compose.onNodeWithText(Licence.BAD_SIGNATURE).assertIsDisplayed()
        // Neither refused file moves the gate: the status is still the fresh 30-day trial.
        assertEquals(LicenceStatus.TrialActive(30), LicenceGate.status.value)
    }
}
