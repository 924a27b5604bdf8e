/*
 * Exercises the workshop_link route on a manager account in two setups. In the first, a main
 * device approves a queued attendance request. In the second, a standalone phone pairs with a real
 * LanHub started in the same process. Before each test HubSecrets.store is swapped for an
 * in-memory map and the global CurrentAccess is set to manager; afterwards access goes back to
 * NONE. Text is awaited by scrolling the route's list, and pairing waits in real time while hub
 * and client talk.
 */
package com.brarirex.ui.link

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.entities.SyncRequest
import com.brarirex.lan.AndroidLanHost
import com.brarirex.lan.HubRole
import com.brarirex.lan.HubSecrets
import com.brarirex.lan.LanHub
import com.brarirex.lan.SecretStore
import com.brarirex.prefs.DeviceMode
import com.brarirex.prefs.LanPrefs
import com.brarirex.prefs.settings
import com.brarirex.ui.RouteTest
import com.brarirex.ui.nav.WorkshopLinkComposable
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.CurrentAccess
import com.brarirex.ui.vm.HubDeepLink
import com.brarirex.ui.vm.UserRole
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The workshop_link route through its destination, inside the app's providers, factory and database. */
@RunWith(AndroidJUnit4::class)
class WorkshopLinkRouteTest : RouteTest() {
    @Before
    fun managerWithSecretsInMemory() {
        // App.onCreate set a keystore store Robolectric can't run; the hub client's session gets one in memory.
        HubSecrets.store = object : SecretStore {
            // A plain name-to-bytes map; put always reports success, and nothing outlives this
            // store object.
            val map = mutableMapOf<String, ByteArray>()
            override fun get(name: String) = map[name]
            override fun put(name: String, value: ByteArray): Boolean { map[name] = value; return true }
            override fun remove(name: String) { map.remove(name) }
        }
        CurrentAccess.value = Access.MANAGER
    }

    @After
    fun noAccess() {
        // Resets the global access so later tests do not start as manager.
        CurrentAccess.value = Access.NONE
    }

    /** Waits until the list can scroll to a node showing [text]. */
    override fun seen(text: String) = compose.waitUntil(5_000) {
        // The route keeps everything in one scrolling list, so text counts as seen only once
        // scrolling to it succeeds.
        runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }

    /** Waits in real time with the main thread running until [done]: the phone's pairing crosses loopback and comes back to it. */
    private fun meanwhile(done: () -> Boolean) = repeat(200) { if (!done()) { Thread.sleep(50); compose.waitForIdle() } }

    @Test
    fun mainDeviceListsAPendingCheckInAndApprovingItRecordsTheAttendance() {
        // On a main device the route lists queued requests, showing each by its device name.
        LanPrefs.setMode(app.settings, DeviceMode.MAIN)
        val at = nowMillis()
        runBlocking {
            // clientAt is when the worker asked. Approving books a check-in at that time under the
            // worker name without its bracketed tag, as the asserts below show.
            db.syncRequestDao().insert(
                SyncRequest(deviceName = "گوشیِ علی", worker = "[T1] علی", type = "ATTENDANCE_IN", summary = "ورود", clientAt = at, receivedAt = at),
            )
        }
        val auth = mutableStateOf(AuthUi(isLoggedIn = true, role = UserRole.MANAGER, access = Access.MANAGER))
        start("workshop_link") { entry, activity, factory, nav -> WorkshopLinkComposable(activity, factory, nav, auth)(this, entry) }
        seen("درخواست‌های منتظر (۱)")
        seen("گوشیِ علی")
        compose.onNodeWithText("تأیید و ثبت").performClick()
        seen("تأیید و ثبت شد.")
        seen("درخواست‌های منتظر (۰)")
        val records = runBlocking { db.attendanceDao().observeRecent().first() }
        assertEquals(listOf("علی"), records.map { it.employee })
        assertEquals(at, records.single().checkIn)
    }

    @Test
    fun aPastedLinkIsClaimedWhenThePhonePairsWithItAndNotOfferedAfterForgetting() {
        LanPrefs.setMode(app.settings, DeviceMode.MAIN)
        // The pairing code is set before the hub starts.
        LanPrefs.setCode(app.settings, "1234")
        val hub = LanHub(port = 0, licenceLoaded = {})
        // The hub must start on this Android host before a pairing can be opened.
        assertTrue(hub.start(app.settings, AndroidLanHost(app)))
        try {
            // Waits up to 10 seconds for the hub service to finish preparing.
            runBlocking { hub.hubService()!!.awaitPrepared(10_000) }
            // The opened pairing's QR text is what the phone side later pastes as a link.
            val link = hub.openPairing()!!.qrText
            // One order handed to the same tailor in two lots: two board rows alike in every field.
            runBlocking { repeat(2) { db.sewingAssignmentDao().insert(SewingAssignment(orderId = "o1", orderCode = "K-7", tailorLabel = "[T1] علی", qty = 2, unitWage = 100, status = "SEWING")) } }
            // Switching the same app to standalone makes the route show the phone-side pairing
            // screen while the hub keeps running in-process.
            LanPrefs.setMode(app.settings, DeviceMode.STANDALONE)
            val auth = mutableStateOf(AuthUi(isLoggedIn = true, role = UserRole.MANAGER, access = Access.MANAGER))
            start("workshop_link") { entry, activity, factory, nav -> WorkshopLinkComposable(activity, factory, nav, auth)(this, entry) }
            seen("لینکِ جفت شدن")
            // The link goes into the pairing-link field. The first button starts pairing with the
            // workshop computer, and the enabled pair button sends the request.
            compose.onNode(hasSetTextAction() and hasText("لینکِ جفت شدن")).performTextInput(link)
            compose.onNodeWithText("جفت شدن با کامپیوترِ کارگاه").performClick()
            compose.onNode(hasText("جفت شدن") and isEnabled()).performClick()
            // Pumps real time in 50 ms sleeps, up to 200 rounds, until the hub holds a request
            // waiting for approval.
            meanwhile { hub.pairing.value?.waiting != null }
            // approvePairing returns null for this WALL approval; the phone then reports that it
            // is paired.
            assertNull(runBlocking { hub.approvePairing(HubRole.WALL, "") })
            meanwhile { compose.onAllNodes(hasText("جفت شد.", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            // Both identical assignment rows are counted, so the sewing section shows 2 rather
            // than merging them.
            seen("در حالِ دوخت (۲)")
            seen("قطعِ اتصالِ این گوشی از دفتر")
            // Disconnecting and confirming returns to the QR scan screen. The pasted link is no
            // longer pending, and no enabled pair button remains.
            compose.onNodeWithText("قطعِ اتصالِ این گوشی از دفتر").performClick()
            compose.onNodeWithText("قطع شود").performClick()
            seen("اسکنِ QRِ کامپیوتر")
            assertNull(HubDeepLink.pending.value)
            compose.onAllNodes(hasText("جفت شدن") and isEnabled()).assertCountEquals(0)
        } finally {
            // Stopping in finally shuts the hub down even when an assertion above fails.
            hub.stop()
        }
    }
}
