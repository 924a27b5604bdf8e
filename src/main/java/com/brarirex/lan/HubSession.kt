package com.brarirex.lan

import com.brarirex.AppVersion
import com.brarirex.licence.LicenceGate
import com.brarirex.licence.LicenceState
import com.brarirex.licence.MainLicence
import com.brarirex.prefs.Settings
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.fa
import com.brarirex.util.nowMillis
import com.brarirex.util.randomUuid
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The phone's side of the hub link: pairing, the outbox and the sync loop.
 *
 * One instance holds the one copy of each of these rules:
 *  - the server clock offset,
 *  - the consecutive failure count that must reach two before the finder runs,
 *  - the gap between two finder runs ([FINDER_GAP_MS]),
 *  - retrying once after being told the clock was out.
 */
class HubSession(
    private val settings: Settings,
    private val platform: String,
    transport: HubTransport = hubTransport(),
    /** Local time; also handed to [HubClient]. */
    private val clock: () -> Long = { nowMillis() },
    private val store: () -> SecretStore? = { HubSecrets.store },
    private val ownIp: () -> String = { phoneLanIp() },
    private val appVersion: String = AppVersion.current,
    private val pairRetryMs: Long = 2_000L,
) {
    companion object {
        const val NO_SAFE_STORE = "این گوشی جای امنی برای کلیدِ اتصال ندارد؛ جفت نشد."
        const val NO_KEY = "کلیدِ اتصالِ این گوشی پیدا نشد؛ دوباره جفت کنید."
        const val CLOCK_OFF =
            "ساعتِ این گوشی با کامپیوترِ کارگاه جور نشد؛ ساعتِ گوشی را درست کنید."

        /** Shortest gap between two runs of the hub finder. */
        const val FINDER_GAP_MS = 120_000L
    }

    private var pending: PairPending? = null
    private var failures = 0
    private var lastFinderAt = 0L

    private val client: HubClient = HubClient(transport, clock)

    /** Only one sync runs at a time. */
    private val lock = Mutex()
    private val _state = MutableStateFlow(HubClientState())
    val state: StateFlow<HubClientState> = _state.asStateFlow()

    init {
        // The state reflects the stored link before the first sync runs.
        reload()
    }

    fun reload() {
        val linked = HubLinkPrefs.paired(settings)
        _state.update {
            // A saved snapshot is shown only while paired.
            it.copy(
                paired = linked,
                role = HubLinkPrefs.role(settings),
                person = HubLinkPrefs.person(settings),
                hubName = HubLinkPrefs.hubName(settings),
                hubVersion = HubLinkPrefs.hubVersion(settings),
                host = HubLinkPrefs.host(settings),
                snapshot = if (linked) HubLinkPrefs.snapshot(settings) else null,
                lastSyncAt = HubLinkPrefs.lastSync(settings),
                outbox = HubLinkPrefs.outbox(settings),
                needsPairing = linked && it.needsPairing,
            )
        }
    }

    /**
     * Pairs from a scanned QR link.
     *
     * @return null on success, otherwise a Dari sentence with the cause in it.
     */
    suspend fun pairWithLink(raw: String, info: PhoneInfo): String? {
        val link = PairingV2.parse(raw) ?: return PairingV2.refusal(raw)
        return waitFor(
            host = link.host,
            request = {
                client.requestPair(
                    link.host,
                    link.port,
                    PairVia.QR,
                    link.secret,
                    info.copy(platform = platform),
                    link,
                )
            },
        )
    }

    /**
     * Pairs from a host and a manually typed code. The host and the code are checked locally
     * before anything is sent; the owner's phone may only pair by QR.
     */
    suspend fun pairWithCode(rawHost: String, rawCode: String, info: PhoneInfo): String? {
        val host = when (val endpoint = HostAddress.check(rawHost)) {
            is HostAddress.Result.Bad -> return endpoint.reason
            is HostAddress.Result.Ok -> endpoint.host
        }
        val code = PairingV2.normalizeManualCode(rawCode)
            ?: return "رمزِ جفت شدن باید ${fa(12)} رقم باشد."
        // Host and code are checked first, so an owner typing a bad host sees the host error.
        if (info.wantRole == HubRole.OWNER) {
            return "گوشیِ صاحبِ کار فقط با اسکنِ QR جفت می‌شود، نه با رمزِ دستی."
        }
        // The code path always uses this fixed port, while the QR path takes the port from the
        // link.
        return waitFor(
            host = host,
            request = {
                client.requestPair(
                    host,
                    8797,
                    PairVia.CODE,
                    code.encodeToByteArray(),
                    info.copy(platform = platform),
                )
            },
        )
    }

    /** Clearing [pending] ends the wait loop at its next check. */
    fun cancelPairing() {
        pending = null
        _state.update { it.copy(waitingApproval = false) }
    }

    private suspend fun waitFor(host: String, request: suspend () -> LanResult<PairPending>): String? {
        // Refuse before asking rather than after being granted: without a safe store the key
        // could not be kept.
        if (store() == null) return NO_SAFE_STORE
        val begun = when (val asked = request()) {
            is LanResult.Err -> return asked.message
            is LanResult.Ok -> asked.value
        }
        pending = begun
        _state.update { it.copy(problem = null, waitingApproval = true) }
        try {
            // Backstop in case the hub never answers EXPIRED.
            val deadline = clock() + 600_000L
            // Identity, not equality, ends the loop. cancelPairing sets pending to null, and a
            // newer pairing replaces it with a different object. Either one stops this wait at its
            // next check.
            while (pending === begun && clock() < deadline) {
                when (val polled = client.pollPair(begun)) {
                    is LanResult.Ok -> when (polled.value.state) {
                        PairState.WAIT -> Unit
                        PairState.EXPIRED -> return "پنجرهٔ «افزودنِ گوشی» بسته شد؛ روی کامپیوتر دوباره باز کنید."
                        PairState.REJECTED ->
                            return polled.value.reason.ifBlank { "کارفرما اجازه نداد." }
                        PairState.APPROVED -> return adopt(polled.value, host)
                    }
                    is LanResult.Err -> {
                        // Only "hub not reached" is worth another poll; any other error is final.
                        if (polled.message != "به کامپیوترِ کارگاه نرسید. مطمئن شوید این گوشی و کامپیوتر روی یک وای‌فایِ کارگاه‌اند و روی کامپیوتر «کارگاهِ وصل» روشن است.") {
                            return polled.message
                        }
                    }
                }
                delay(pairRetryMs)
            }
            return if (pending === begun) {
                "ده دقیقه گذشت و کارفرما جواب نداد؛ دوباره امتحان کنید."
            } else {
                "جفت شدن لغو شد."
            }
        } finally {
            // Clear pending only if it is still this attempt, so a newer pairing's pending is left
            // in place.
            if (pending === begun) {
                pending = null
                _state.update { it.copy(waitingApproval = false) }
            }
        }
    }

    /** Stores an approved grant, rebinds the queue to it and runs a first sync. */
    private suspend fun adopt(grant: PairGrant, host: String): String? {
        val candidate = PhoneName.current
        // The store is asked for again here. A false save reports the same refusal as having no
        // store.
        if (!HubLinkPrefs.save(settings, store(), grant, host, candidate)) {
            return NO_SAFE_STORE
        }
        // Queued jobs from before this pairing are rebound to the new device and person.
        HubLinkPrefs.saveOutbox(
            settings,
            Outbox.rebind(HubLinkPrefs.outbox(settings), grant.deviceId ?: "", grant.person, clock()),
        )
        failures = 0
        // Start from an empty state, then read back what the pairing saved.
        _state.update { HubClientState() }
        reload()
        sync()
        return null
    }

    /** This phone drops its stored link and key. */
    fun forget() {
        HubLinkPrefs.forget(settings, store())
        _state.update { HubClientState() }
        reload()
    }

    // ---------- The queue ----------

    /**
     * Queues [cmd] with its input [payload] for the next sync.
     *
     * @return null once queued, otherwise the text to show for the refusal.
     */
    fun enqueue(cmd: HubCommand, payload: Map<String, Any?>, summary: String): String? {
        val current = _state.value
        val myRole = current.role ?: return "این گوشی به کامپیوترِ کارگاه جفت نشده."
        if (!cmd.roles.contains(myRole)) {
            return "این کار از «${myRole.label}» پذیرفته نیست."
        }
        // Bound to the device that is paired when this is written.
        val deviceId = HubLinkPrefs.cred(settings, store())?.deviceId
            ?: return "کلیدِ اتصالِ این گوشی پیدا نشد؛ دوباره جفت کنید."
        val job = OutboxItem(
            key = randomUuid().toString(),
            type = cmd.wire,
            payload = payload,
            summary = summary,
            createdAt = clock(),
            deviceId = deviceId,
            person = current.person,
        )
        // The returned list is saved and published whatever reason text comes back.
        val (list, reason) = Outbox.add(HubLinkPrefs.outbox(settings), job)
        HubLinkPrefs.saveOutbox(settings, list)
        _state.update { it.copy(outbox = list) }
        return reason
    }

    /** Drops finished rows from the outbox. */
    fun clearFinished() {
        val list = Outbox.clearDone(HubLinkPrefs.outbox(settings))
        HubLinkPrefs.saveOutbox(settings, list)
        _state.update { it.copy(outbox = list) }
    }

    /** Makes the waiting rows due now, then syncs. */
    suspend fun retryNow(): Boolean {
        val woken = Outbox.retryNow(HubLinkPrefs.outbox(settings), clock())
        HubLinkPrefs.saveOutbox(settings, woken)
        return sync()
    }

    // ---------- The job ----------

    /**
     * Sends the due outbox and stores the hub's reply, one run at a time.
     *
     * @return true on success.
     */
    suspend fun sync(): Boolean = lock.withLock {
        // An unpaired phone returns false without touching state.
        if (!HubLinkPrefs.paired(settings)) return@withLock false
        val cred = HubLinkPrefs.cred(settings, store())
        if (cred == null) {
            // Paired, but the key did not survive; only pairing again helps.
            _state.update {
                it.copy(
                    connected = false,
                    problem = NO_KEY,
                    needsPairing = true,
                )
            }
            return@withLock false
        }
        _state.update { it.copy(syncing = true) }
        try {
            return@withLock once(cred, retryClock = true)
        } finally {
            // The finally block clears syncing even when the coroutine is cancelled or once
            // throws.
            _state.update { it.copy(syncing = false) }
        }
    }

    private suspend fun once(cred: DeviceCred, retryClock: Boolean): Boolean {
        val now = clock()
        // Expiry runs before the due filter. What gets saved afterwards is the outbox read again
        // after the reply, so rows that are not yet due, and jobs queued meanwhile, survive every
        // outcome.
        val kept = Outbox.expire(HubLinkPrefs.outbox(settings), now)
        val due = Outbox.due(kept, now)
        val sentFor = HubLinkPrefs.host(settings)
        val port = HubLinkPrefs.port(settings)
        val ask = SyncAsk(
            phoneNow = now,
            cursor = HubLinkPrefs.cursor(settings),
            outbox = due.map { it.toWire() },
            appVersion = appVersion,
            platform = platform,
        )
        return when (val result = client.sync(cred, sentFor, port, ask, HubLinkPrefs.offset(settings))) {
            is SyncResult.Ok -> {
                // This is taken after the reply arrives, so acks, the saved reply and the licence
                // report share the arrival time rather than the send time.
                val homeAt = clock()
                failures = 0
                val marked = Outbox.acked(Outbox.expire(HubLinkPrefs.outbox(settings), now), result.reply.acks, homeAt)
                HubLinkPrefs.saveOutbox(settings, marked)
                HubLinkPrefs.setOffset(settings, result.offsetMs)
                HubLinkPrefs.saveReply(settings, result.reply, homeAt)
                // Only a reply that carries a snapshot replaces the saved one.
                result.reply.snapshot?.let {
                    HubLinkPrefs.saveSnapshot(settings, it, result.reply.cursor)
                }
                reportLicence(result.reply, homeAt)
                _state.update {
                    it.copy(
                        connected = true,
                        problem = null,
                        needsPairing = false,
                        hubReadOnly = !result.reply.licenceWritable,
                    )
                }
                // reload rewrites only the fields read from prefs. The connected, problem and
                // hubReadOnly values set just above survive it, and needsPairing stays false
                // because reload keeps it only while it is already true.
                reload()
                true
            }
            is SyncResult.Clock -> {
                // Worked example: serverTime 1,000,000 against a local clock of 995,000 stores an
                // offset of 5,000.
                HubLinkPrefs.setOffset(settings, result.serverTime - clock())
                // The nested call passes retryClock = false, so a clock refusal causes at most one
                // extra request. The retry reads the offset saved just above through
                // HubLinkPrefs.offset.
                if (retryClock) {
                    // The offset just got better, so ask once more and stop there: a second
                    // refusal is a real disagreement about the time.
                    once(cred, retryClock = false)
                } else {
                    fail(due, CLOCK_OFF)
                }
            }
            is SyncResult.Unpaired -> {
                // The hub refused the key; searching for it elsewhere would not help.
                _state.update {
                    it.copy(
                        connected = false,
                        problem = result.message,
                        needsPairing = true,
                    )
                }
                false
            }
            is SyncResult.Blocked -> fail(due, result.message)
            is SyncResult.Failed -> fail(due, result.message)
            is SyncResult.Unreachable -> {
                fail(
                    due,
                    offlineText(),
                )
                // Search only after two failures in a row, and no more often than FINDER_GAP_MS.
                if (++failures < 2 || clock() - lastFinderAt <= FINDER_GAP_MS) {
                    return false
                }
                lastFinderAt = clock()
                if (!refind(cred, sentFor, port)) {
                    return false
                }
                // Retry at the address that was just found.
                return once(cred, retryClock)
            }
        }
    }

    /** Marks the due rows failed and shows [message]. Always returns false. */
    private fun fail(due: List<OutboxItem>, message: String): Boolean {
        // Only the due keys are marked failed. Other rows of the outbox are saved unchanged.
        val keys = due.map { it.key }
        val list = Outbox.failed(Outbox.expire(HubLinkPrefs.outbox(settings), clock()), keys, clock())
        HubLinkPrefs.saveOutbox(settings, list)
        _state.update { it.copy(connected = false, outbox = list, problem = message) }
        return false
    }

    /** Looks for this hub again by its id. Returns true if the address changed. */
    private suspend fun refind(cred: DeviceCred, sentFor: String, port: Int): Boolean {
        val who = when (val asked = client.ping(sentFor, port)) {
            is LanResult.Ok -> asked.value
            is LanResult.Err -> null
        }
        // An old hub answering at this address: refuse to fall back to the six-digit code.
        if (who != null && ProtocolChoice.decide(true, who) == ProtocolChoice.Use.REFUSE_DOWNGRADE) {
            _state.update {
                it.copy(
                    problem = "کامپیوترِ این نشانی فقط نسخهٔ قدیمِ اشتراک را نشان می‌دهد. این گوشی با نسخهٔ امن جفت شده و به رمزِ شش‌رقمی برنمی‌گردد. اگر کامپیوتر به نسخهٔ پیش برگشته، آن را دوباره به ۱.۱۱ یا تازه‌تر به‌روز کنید.",
                    needsPairing = true,
                )
            }
            return false
        }
        val hubId = cred.hubId
        val found = HubFinder.find(
            client, hubId, port,
            sentFor, HubLinkPrefs.alternatives(settings), ownIp(),
        ) ?: return false
        // The found IP may be the one we already try first.
        if (found == sentFor) return false
        HubLinkPrefs.setHost(settings, found)
        _state.update { it.copy(host = found) }
        return true
    }

    /**
     * Hands a hub reply's licence state to [LicenceGate]. A no-op when nothing is listening;
     * an unknown state name is dropped rather than thrown.
     */
    private fun reportLicence(reply: SyncReply, homeAt: Long) {
        val raw = reply.licenceState ?: return
        // Matching is exact on the enum name. Any other name ends the report quietly.
        val state = LicenceState.entries.firstOrNull { it.name == raw } ?: return
        LicenceGate.onMainReport?.invoke(
            MainLicence(state, reply.licenceWritable, homeAt),
        )
    }

    /** Persian, with the moment of the last sync if there is one. */
    private fun offlineText(): String {
        val at = HubLinkPrefs.lastSync(settings)
        // The tail is left empty when the phone has never synced.
        val tail = if (at != null) " — آخرین داده: ${PersianDate.shortWithTime(at)}" else ""
        return "به کامپیوترِ کارگاه وصل نیست$tail."
    }
}
