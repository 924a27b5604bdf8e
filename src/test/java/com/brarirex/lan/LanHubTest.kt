/*
 * Starts a real LanHub in MAIN mode on a system-chosen port and pairs a HubSession with it over
 * loopback. The phone's keys live in an in-memory store. open sets the loopback property before
 * evaluating the licence, opening the database and starting the hub, then waits for the hub
 * service. close stops the hub, restores the earlier property value and drops the database
 * singleton so the next test starts fresh.
 */
package com.brarirex.lan

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.AppDatabase
import com.brarirex.data.AppDb
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.licence.LicenceGate
import com.brarirex.prefs.DeviceMode
import com.brarirex.prefs.LanPrefs
import com.brarirex.prefs.settings
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** A hub and a phone on this machine, over loopback only (the `brarirex.lan=loopback` setting). */
@RunWith(AndroidJUnit4::class)
class LanHubTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Port 0 lets the system pick a free port, which the tests read back through hub.boundPort.
     */
    private val hub = LanHub(port = 0, licenceLoaded = {})
    /**
     * The map keeps whatever the phone stores, so HubLinkPrefs.cred can read the paired credential
     * back.
     */
    private val keys = object : SecretStore {
        val map = mutableMapOf<String, ByteArray>()
        override fun get(name: String) = map[name]
        override fun put(name: String, value: ByteArray): Boolean { map[name] = value; return true }
        override fun remove(name: String) { map.remove(name) }
    }
    /**
     * Built lazily, on first use inside a test. The store lambda returns the same map each time.
     */
    private val phone by lazy { HubSession(app.settings, "android", store = { keys }) }
    private val worker = "[T1] علی"
    /**
     * Captured when the instance is built, so close can restore the value that was set before the
     * test.
     */
    private val lanBefore: String? = System.getProperty(Lan.PROPERTY)
    private lateinit var db: AppDatabase

    @Before
    fun open() {
        // Set before the licence, database and hub are touched, so every later address choice sees
        // loopback.
        System.setProperty(Lan.PROPERTY, "loopback")
        LicenceGate.evaluate(app.settings)
        db = AppDb.get(app)
        LanPrefs.setMode(app.settings, DeviceMode.MAIN)
        // The pairing code. The wrong-code test derives a different code from the view's code.
        LanPrefs.setCode(app.settings, "1234")
        assertTrue(hub.start(app.settings, AndroidLanHost(app)))
        // Waits up to 10 s for the hub service to be ready before any test talks to it.
        runBlocking { hub.hubService()!!.awaitPrepared(10_000) }
    }

    @After
    fun close() {
        hub.stop()
        if (lanBefore == null) System.clearProperty(Lan.PROPERTY) else System.setProperty(Lan.PROPERTY, lanBefore)
        // Closing the connection and forgetting the singleton stop AppDb.get from handing a closed
        // database to the next test.
        db.closeConnection()
        AppDb.forget()
    }

    /** Opens the hub's pairing window, pairs the phone from its QR link and approves it as [worker]'s. */
    private suspend fun pair(view: HubPairing.View = hub.openPairing()!!) = coroutineScope {
        // pairWithLink runs in parallel because it waits for the hub-side approval. The hub's
        // pairing flow must show a waiting phone first. Both approvePairing and the phone's result
        // return null on success.
        val paired = async { phone.pairWithLink(view.qrText, PhoneInfo("گوشیِ علی", wantRole = HubRole.WORKER)) }
        withTimeout(10_000) { hub.pairing.first { it?.waiting != null } }
        assertNull(hub.approvePairing(HubRole.WORKER, worker))
        assertNull(paired.await())
    }

    @Test
    fun phonePairsIsApprovedAndSyncsWorkWithTheHub() = runBlocking {
        val host = Lan.localIp()
        assertTrue(HostAddress.isLoopback(host))
        val ping = HubClient(hubTransport()).ping(host, hub.boundPort) as LanResult.Ok
        assertEquals(HubClient.EXPECTED_APP, ping.value.app)
        assertEquals(hub.hubService()!!.hubId(), ping.value.hubId)
        assertTrue(ping.value.hubId.isNotBlank())
        // A search for the hub stays on this machine too.
        assertEquals(listOf(host), HubFinder.known(host, listOf("192.168.1.9")))
        assertTrue(HubFinder.subnet24("192.168.1.9").isEmpty())

        // This assignment, labelled for the worker, is what the paired phone's snapshot lists as
        // in hand.
        val jobId = db.sewingAssignmentDao().insert(SewingAssignment(orderId = "o1", orderCode = "K-7", tailorLabel = worker, qty = 5, unitWage = 100, status = "SEWING"))
        pair()
        val line = phone.state.value.snapshot!!.worker!!.inHand.single()
        assertEquals(jobId, line.id)

        // enqueue returns null when queued. sync pushes the entry, and the hub creates a pending
        // request carrying the type, the assignment id, qty 2 and the worker label. The phone's
        // outbox entry then shows QUEUED.
        assertNull(phone.enqueue(HubCommand.SEWING_DONE, mapOf("assignmentId" to line.id, "qty" to 2L), "K-7"))
        assertTrue(phone.sync())
        val asked = db.syncRequestDao().observePending().first().single()
        assertEquals(listOf("SEWING_DONE", jobId, 2, worker), listOf(asked.type, asked.refId, asked.amount, asked.worker))
        assertEquals(AckStatus.QUEUED, phone.state.value.outbox.single().ack)
        assertEquals(asked.id, phone.state.value.snapshot!!.worker!!.requests.single().id)
    }

    @Test
    fun wrongCodeAndReplayedNonceAreRefused() = runBlocking {
        val view = hub.openPairing()!!
        val host = Lan.localIp()
        // Each digit is raised by one mod 10 ('9' becomes '0'), so every digit differs from the
        // real code.
        val wrong = view.code.map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        val refused = HubClient(hubTransport()).requestPair(host, hub.boundPort, PairVia.CODE, wrong.encodeToByteArray(), PhoneInfo("گوشیِ دیگر", wantRole = HubRole.WORKER))
        assertEquals(HubService.WRONG_SECRET, (refused as LanResult.Err).message)

        pair(view)
        val cred = HubLinkPrefs.cred(app.settings, keys)!!
        val ask = SyncAsk(System.currentTimeMillis(), "", emptyList(), "", "android")
        // A request sealed once with the paired device's key. Sending the same headers and body
        // twice makes the second call reuse its nonce.
        val sealed = HubEnvelope.sealRequest(cred.deviceId, cred.key, "/v2/sync", System.currentTimeMillis(), ask.toJson())
        val send = suspend {
            (hubTransport().exchange(host, hub.boundPort, "POST", "/v2/sync", sealed.headers, sealed.body, 15_000) as LanResult.Ok).value
        }
        assertEquals(200, send().status)
        val replayed = send()
        // The replay is refused with 401 and the code AUTH, while the first send got 200.
        assertEquals(401, replayed.status)
        assertEquals("AUTH", LanJson.parseObject(replayed.body)!!.jStr("code"))
    }
}
