/*
 * Checks that AppProviders wraps its content in the app's theme and services. A Robolectric
 * FragmentActivity sets its content through AppProviders, and the content lambda records the font
 * family, layout direction, settings and docs service it finds. The test then compares those
 * values with what was passed in. The compose rule starts empty because the activity is built by
 * hand. The @After hook drains the main looper so work this test posted does not spill into the
 * next one.
 */
package com.brarirex.ui

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.LayoutDirection
import androidx.fragment.app.FragmentActivity
import com.brarirex.platform.AndroidDocs
import com.brarirex.platform.LocalDocs
import com.brarirex.prefs.LocalSettings
import com.brarirex.prefs.Settings
import com.brarirex.ui.theme.VazirFamily
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppProvidersTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun contentRendersRightToLeftInVazirWithTheServices() {
        // setup() drives the activity up to resumed, so setContent has a live host that the empty
        // compose rule can find.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val settings = Settings(activity)
        var seen: List<Any?> = emptyList()
        activity.setContent {
            AppProviders(activity, settings) {
                // The list is rebuilt on every recomposition, so the asserts read what the latest
                // composition saw; its order fixes the indexes 0 to 3 used below.
                seen = listOf(MaterialTheme.typography.bodyLarge.fontFamily, LocalLayoutDirection.current, LocalSettings.current, LocalDocs.current)
                Text("سلام")
            }
        }
        compose.onNodeWithText("سلام").assertIsDisplayed()
        assertEquals(VazirFamily, seen[0])
        assertEquals(LayoutDirection.Rtl, seen[1])
        assertSame(settings, seen[2])
        // The settings must come through as the very instance passed in, while the docs service is
        // checked only by its type.
        assertTrue(seen[3] is AndroidDocs)
    }

    @After
    fun drainMainLooper() {
        // Runs tasks still queued on Robolectric's paused main looper, so nothing this test posted
        // is left pending.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
