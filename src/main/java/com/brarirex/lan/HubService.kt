package com.brarirex.lan

import com.brarirex.AppVersion
import com.brarirex.data.Db
import com.brarirex.data.entities.LanDevice
import com.brarirex.data.entities.LanHubRow
import com.brarirex.data.entities.LegacyMode
import com.brarirex.data.entities.requestWorkerLabel
import com.brarirex.data.repo.Repo
import com.brarirex.licence.LicenceGate
import com.brarirex.util.randomUuid
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The HTTP-facing side of the hub: it routes a LAN request, decides who is
 * allowed in, runs a store cycle, and opens or seals the reply.
 *
 * A sync's store cycle and [revoke] share one [Mutex], so a revoke never
 * interleaves with a cycle that is already running.
 */
class HubService(
    private val db: Db,
    private val guard: LanGuard,
    private val clock: () -> Long = { System.currentTimeMillis() },
    /** The hub's currently-usable interfaces and listening port. */
    private val addresses: () -> Pair<List<String>, Int>,
    /** The pairing window. */
    val pairing: HubPairing = HubPairing(clock),
    /** Nonce and clock checks per device; a revoked phone's ledger is forgotten here. */
    val replay: ReplayGuard = ReplayGuard(clock),
    private val longPollMs: Long = 25_000,
) {
    companion object {
        const val BUSY = "گوشیِ دیگری همین حالا منتظرِ اجازهٔ کارفرماست. کمی بعد دوباره امتحان کنید."
        const val CLOCK = "ساعتِ این گوشی با ساعتِ کامپیوترِ کارگاه بیش از ده دقیقه فرق دارد."
        const val NOT_READY = "کامپیوترِ کارگاه هنوز آماده نیست؛ اگر دفترش تازه از پشتیبان برگشته، روی کامپیوتر «مرکز اینجاست» را بزنید."
        const val UNKNOWN_DEVICE = "این گوشی را کامپیوترِ کارگاه نمی‌شناسد — شاید دسترسی‌اش برداشته شده. روی کامپیوتر «افزودنِ گوشی» را بزنید و دوباره جفت کنید."
        const val UPDATE_PHONE = "این کامپیوترِ کارگاه نسخهٔ تازهٔ خیاط‌یار دارد و گوشی‌های نسخهٔ قدیم را دیگر نمی‌پذیرد. برنامهٔ این گوشی را به نسخهٔ ۱.۱۱ یا تازه‌تر به‌روز کنید و با «افزودنِ گوشی» دوباره وصل شوید."
        const val WRONG_SECRET = "رمزِ جفت شدن درست نیست. رمز یا QR را دوباره از صفحهٔ «کارگاهِ وصل» روی کامپیوتر بخوانید."
    }

    private val repo = Repo(db)
    // Serialises the sync store cycle with [revoke].
    private val inbox = Mutex()

    /** This hub's identity, cached from the database. */
    @Volatile
    private var identity: LanHubRow? = null

    /** True when the stored identity belongs to another machine (it was copied). */
    @Volatile
    var moved: Boolean = false
        private set

    /** True once an identity is held and it belongs to this machine. */
    val ready: Boolean
        get() = identity != null && !moved

    /** Completes once [prepare] has finished, whatever it decided. */
    private val prepared = CompletableDeferred<Unit>()

    /**
     * Waits until [prepare] has finished, or [ms] passes. Returns null on
     * timeout.
     */
    suspend fun awaitPrepared(ms: Long): Unit? =
        withTimeoutOrNull(ms) { prepared.await() }

    /** The hub's stable id, if it has been prepared. */
    fun hubId(): String = identity?.hubId ?: ""

    /** The service's clock. */
    fun now(): Long = clock()

    private fun info(): HubInfo {
        val (addrs, port) = addresses()
        val row = identity
        return HubInfo(
            hubId = row?.hubId.orEmpty(),
            hubName = row?.hubName.orEmpty(),
            addresses = addrs.filter(HostAddress::isPrivate).take(8),
            port = port,
        )
    }

    data class HubInfo(
        val hubId: String,
        val hubName: String,
        val addresses: List<String>,
        val port: Int,
    )

    /**
     * Reads this copy's identity and notices when it belongs to another
     * machine: the stored machine fingerprint is what tells a copied identity
     * apart from the original. Returns true when this machine holds it.
     */
    suspend fun prepare(machine: String, defaultName: String): Boolean {
        try {
            var row = repo.ensureHubRow(machine, defaultName, clock())
            // A row without a fingerprint is claimed for this machine.
            if (row.machine.isBlank()) {
                val stamped = row
                repo.updateHubRow { it.copy(machine = machine) }
                // If the reread returns null the unstamped row is kept; its blank fingerprint then
                // differs from a non-blank machine, so the hub is not ready.
                row = repo.hubRow() ?: stamped
            }
            // A fingerprint that differs from this machine marks the identity as copied; [route]
            // then answers 503 to everything.
            moved = row.machine != machine
            identity = row
            return !moved
        } finally {
            // Completed in every branch: a throw above must not leave a waiter
            // sitting out its whole timeout.
            prepared.complete(Unit)
        }
    }

    /** "This is the copy I want" — stores this machine's fingerprint. */
    suspend fun confirmHere(machine: String) {
        repo.updateHubRow { it.copy(machine = machine) }
        identity = repo.hubRow()
        // Cleared even if the reread returned null; [ready] is still false then, because identity
        // is null.
        moved = false
    }

    /** Applies [change] to the stored identity and reloads it. */
    suspend fun updateIdentity(change: (LanHubRow) -> LanHubRow) {
        repo.updateHubRow(change)
        identity = repo.hubRow()
    }

    /** This copy's row, as last read. */
    fun identityRow(): LanHubRow? = identity

    class Reply(val status: Int, val body: String)

    // Every reply built here carries ok=false; success replies are written directly.
    private fun json(status: Int, vararg fields: Pair<String, Any?>): Reply {
        val body = LanJson.write(mapOf("ok" to false, *fields))
        return Reply(status, body)
    }

    /** Same message and status for an unknown key and a revoked phone. */
    private fun unknown() =
        json(401, "code" to "AUTH", "error" to UNKNOWN_DEVICE)

    private fun blocked(waitMs: Long) =
        json(429, "code" to "BLOCKED", "error" to LanGuard.blockedMessage(waitMs))

    suspend fun route(
        method: String,
        path: String,
        request: LanWire.Request,
        peer: String,
    ): Reply {
        // Any method but POST gets 405, whatever the path.
        if (method != "POST") {
            return json(405, "error" to "مسیر پیدا نشد.")
        }
        // Refused before the guard, so these requests never count against an address.
        if (!ready) {
            // The hub has not finished claiming its identity yet.
            return json(503, "code" to "DUP_HUB", "error" to NOT_READY)
        }

        // A blocked address is turned away on every path, including hello.
        val block = guard.blockedFor(peer)
        if (block > 0) return blocked(block)

        return when (path) {
            "/v2/pair/hello" -> hello()
            "/v2/pair" -> pair(request.body, peer)
            "/v2/pair/status" -> pairStatus(request.body, peer)
            "/v2/sync" -> sync(request, peer)
            else -> json(404, "error" to "مسیر پیدا نشد.")
        }
    }

    private fun closed() = json(
        404, "code" to "CLOSED",
        "error" to "پنجرهٔ «افزودنِ گوشی» روی کامپیوترِ کارگاه باز نیست. روی کامپیوتر «افزودنِ گوشی» را بزنید و دوباره امتحان کنید.",
    )

    private fun hello(): Reply {
        val hello = pairing.hello(info().hubId) ?: return closed()
        return Reply(200, LanJson.write(hello.toJson()))
    }

    private fun pair(body: String, peer: String): Reply {
        val obj = LanJson.parseObject(body)
            ?: return json(400, "error" to "درخواست خوانده نشد.")

        // Reopen a hub that rejected the previous candidate before taking this
        // one.
        pairing.clearRejected()

        val result = pairing.submit(obj, peer)
        return when (result) {
            is HubPairing.Submit.Ok -> {
                // Only a genuine pair clears the address's record.
                guard.succeeded(peer)
                Reply(200, LanJson.write(mapOf("ok" to true, "requestId" to result.requestId)))
            }
            HubPairing.Submit.Closed -> closed()
            HubPairing.Submit.Busy -> json(
                409, "code" to "BUSY",
                "error" to BUSY,
            )
            HubPairing.Submit.OwnerNeedsQr -> json(
                403, "code" to "ROLE",
                "error" to "گوشیِ صاحبِ کار فقط با اسکنِ QR جفت می‌شود، نه با رمزِ دستی.",
            )
            is HubPairing.Submit.Wrong -> {
                // A wrong secret counts against the address.
                val verdict = guard.admit(peer, ok = false)
                // Once blocked, the reply is the block, not the wrong-secret message.
                if (verdict is LanGuard.Verdict.Blocked) blocked(verdict.waitMs)
                else json(
                    401, "code" to "AUTH",
                    "error" to if (result.codeShut) {
                        "چند رمزِ دستیِ نادرست پشتِ سرِ هم آمد و رمزِ دستیِ این پنجره برای امنیت خاموش شد. اگر خودتان نبودید، کسی روی همین وای‌فای حدس می‌زد. QR هنوز کار می‌کند؛ برای رمزِ تازه پنجره را دوباره باز کنید."
                    } else WRONG_SECRET,
                )
            }
        }
    }

    private suspend fun pairStatus(body: String, peer: String): Reply {
        val obj = LanJson.parseObject(body)
            ?: return json(400, "error" to "درخواست خوانده نشد.")
        val requestId = obj.jStr("requestId").orEmpty()
        // A request id the pairing window no longer holds is answered as closed.
        val key = pairing.keyFor(requestId)
            ?: return json(
                404, "code" to "CLOSED",
                "error" to "درخواستِ جفت شدن دیگر نیست؛ دوباره اسکن کنید.",
            )

        val sessionKey = HubEnvelope.openPairStatus(obj, requestId, key)
        if (sessionKey == null) {
            // A status request that does not open counts against the probing
            // address like any mismatch.
            val verdict = guard.admit(peer, ok = false)
            if (verdict is LanGuard.Verdict.Blocked) return blocked(verdict.waitMs)
            // Same reply as an unknown or revoked device, so a probe learns nothing more.
            return unknown()
        }

        // Long poll: holds the request up to [longPollMs] (25 s by default) waiting for a
        // decision.
        val waited = pairing.await(requestId, longPollMs)
        val info = info()
        val grant = when (waited) {
            is HubPairing.Outcome.Approved ->
                waited.grant.copy(serverTime = clock())
            is HubPairing.Outcome.Rejected -> PairGrant(
                state = PairState.REJECTED,
                hubId = info.hubId,
                hubName = info.hubName,
                serverTime = clock(),
                reason = waited.reason,
            )
            // Alive → keep waiting. Held but no longer alive → expired.
            null -> PairGrant(
                state = if (pairing.alive(requestId)) PairState.WAIT else PairState.EXPIRED,
                hubId = info.hubId,
                hubName = info.hubName,
                serverTime = clock(),
            )
        }

        // Sealed with both the pairing key and the phone's session key.
        return Reply(200, HubEnvelope.pairReply(grant, requestId, key, sessionKey))
    }

    /**
     * Approves the waiting phone and mints it a device. Returns a user-facing
     * reason on failure, or null.
     */
    suspend fun approve(role: HubRole, person: String, name: String? = null): String? {
        val pending = pairing.waiting() ?: return "گوشی‌ای منتظرِ اجازه نیست."
        // An owner phone may only pair by QR.
        if (role == HubRole.OWNER && pending.via != PairVia.QR) {
            return "گوشیِ صاحبِ کار فقط با اسکنِ QR جفت می‌شود، نه با رمزِ دستی."
        }
        val label = if (role == HubRole.WORKER) {
            // A worker phone must be tied to a person; an empty label stops the approval before
            // anything is stored.
            requestWorkerLabel(person).ifEmpty {
                return "برای گوشیِ کارگر، کارگرش را انتخاب کنید."
            }
        } else ""

        // 32 bytes, the only key length a sync will accept.
        val secret = LanPrims.random(32)
        val now = clock()
        val device = LanDevice(
            deviceId = randomUuid().toString(),
            name = (name?.trim()?.takeIf { it.isNotEmpty() }
                ?: pending.info.name).take(60),
            platform = pending.info.platform,
            role = role.wire,
            personLabel = label,
            keyB64 = LanCrypto.b64(secret),
            createdAt = now,
            lastIp = pending.ip,
            appVersion = pending.info.appVersion,
        )
        repo.addLanDevice(device)

        val info = info()
        val grant = PairGrant(
            state = PairState.APPROVED,
            hubId = info.hubId,
            hubName = info.hubName,
            serverTime = now,
            deviceId = device.deviceId,
            deviceKey = secret,
            role = role,
            person = label,
            addresses = info.addresses,
            port = info.port,
        )
        val handed = pairing.decide(pending.requestId, HubPairing.Outcome.Approved(grant))
        if (!handed) {
            // The request is gone. Do not leave a paired device nobody will use.
            repo.revokeLanDevice(device.deviceId, now)
            return "پنجرهٔ «افزودنِ گوشی» بسته شد؛ دوباره باز کنید."
        }
        return null
    }

    fun reject(): Boolean {
        val pending = pairing.waiting() ?: return false
        return pairing.decide(pending.requestId, HubPairing.Outcome.Rejected("کارفرما اجازه نداد."))
    }

    /**
     * Revokes a phone and forgets its replay ledger; returns whether a device
     * was revoked.
     *
     * This takes the same mutex as a sync's store cycle, so it resolves either
     * before or after a cycle in flight, never in the middle of one.
     */
    suspend fun revoke(deviceId: String): Boolean {
        inbox.withLock {
            val removed = repo.revokeLanDevice(deviceId, clock())
            // Forgotten inside the lock, so no cycle sees the device revoked with its ledger still
            // held, or the reverse.
            replay.forget(deviceId)
            return removed
        }
    }

    private suspend fun sync(request: LanWire.Request, peer: String): Reply {
        // One timestamp serves the store cycle, the touch, the snapshot and the reply.
        val now = clock()

        // ① Read the addressing fields without trusting them.
        val head = HubEnvelope.readHead { request.header(it) }

        // ② A stale time skips the device lookup; it is reported after the guard.
        val timeVerdict = head?.let { replay.timeOk(it.time) as? ReplayGuard.Verdict.Stale }
        // A stale timestamp leaves the device null, so no body opens and the guard counts the
        // request as a failure; the clock error is only reported once the guard has had its say.
        val device = if (head != null && timeVerdict == null) repo.lanDevice(head.deviceId)
            ?.takeIf { it.active } else null
        // The key must decode to exactly 32 bytes, the size [approve] mints; any other length is
        // treated like an unknown device.
        val secret = device?.keyB64?.let(LanCrypto::unb64)?.takeIf { it.size == 32 }

        // ③ Open the body with the device's key.
        val body = if (head != null && secret != null) {
            HubEnvelope.openRequest(head, secret, "/v2/sync", request.body)
        } else null

        // ④ The guard counts every request that did not open.
        when (val admitted = guard.admit(peer, ok = body != null)) {
            is LanGuard.Verdict.Blocked -> return blocked(admitted.waitMs)
            LanGuard.Verdict.Wrong ->
                return if (timeVerdict != null) {
                    json(
                        401, "code" to "TIME",
                        "serverTime" to timeVerdict.serverTime,
                        "error" to CLOCK,
                    )
                } else unknown()
            LanGuard.Verdict.Pass -> Unit
        }

        // Past the guard all four are expected to be set.
        head!!
        device!!
        secret!!
        body!!

        // ⑤ A genuine request consumes its nonce even if the store then fails.
        when (replay.admit(head.deviceId, head.nonce, head.time)) {
            ReplayGuard.Verdict.Ok -> Unit
            // A full ledger refuses without charging the address; every other non-Ok verdict
            // counts as a failure.
            ReplayGuard.Verdict.Full ->
                return json(429, "code" to "BLOCKED", "error" to "درخواست بیش از اندازه؛ کمی بعد.")
            else -> {
                guard.failed(peer)
                return unknown()
            }
        }

        val ask = SyncAsk.parse(body)
            // Authenticated but unintelligible is a protocol mistake, not an
            // attack: report it, do not throttle the phone for it.
            ?: return Reply(
                200,
                HubEnvelope.sealResponse(head, secret, "/v2/sync", mapOf("ok" to false)),
            )

        // ⑥ The store cycle. One at a time, whatever else is happening.
        val acks = inbox.withLock {
            // Re-read under the lock: a revoke that finished while this request waited for the
            // mutex is seen here, and a row whose key differs from the one that opened the body is
            // refused.
            val live = repo.lanDevice(device.deviceId)?.takeIf {
                it.active && it.keyB64 == device.keyB64
            } ?: return unknown()

            // One ack per outbox entry, in outbox order; an entry of unknown type is rejected
            // alone and the rest still run.
            ask.outbox.map { entry ->
                val command = HubCommand.of(entry.type)
                when {
                    command == null -> Ack(
                        entry.key, AckStatus.REJECTED,
                        "نوعِ درخواست پذیرفته نیست.",
                    )
                    // Queued work also carries the phone's own clock.
                    command.queues ->
                        repo.submitHubWork(live, entry, ask.phoneNow, now)
                    else -> repo.applyOwnerCommand(live, entry, now)
                }
            }
        }

        // ⑦ Evidence of life comes after the cycle, not before.
        repo.touchLanDevice(device.deviceId, now, ip = peer, appVersion = ask.appVersion)
        // The device is read again because a revoke can land between the store cycle and this
        // point.
        val fresh = repo.lanDevice(device.deviceId)?.takeIf { it.active }
            ?: return unknown()
        // No snapshot for this device is answered like an unknown device.
        val snapshot = HubViews.snapshot(db, repo, fresh, now)
            ?: return unknown()
        val cursor = HubViews.cursorOf(snapshot)

        val info = info()
        val licence = LicenceGate.current()
        // With no licence the licence field is null and writing stays allowed.
        val reply = SyncReply(
            serverTime = now,
            acks = acks,
            cursor = cursor,
            snapshot = if (cursor != ask.cursor) snapshot else null,
            licenceState = licence?.state?.name,
            licenceWritable = licence?.canWrite ?: true,
            role = HubRole.of(fresh.role) ?: HubRole.WALL,
            person = fresh.personLabel,
            deviceName = fresh.name,
            hubId = info.hubId,
            hubName = info.hubName,
            hubVersion = AppVersion.current,
            addresses = info.addresses,
        )
        return Reply(200, HubEnvelope.sealResponse(head, secret, "/v2/sync", reply.toJson()))
    }

    // ── Legacy v1 policy ──

    /** Whether legacy v1 phones may still be served, by the stored policy and last v1 contact. */
    suspend fun legacyAllowed(): Boolean {
        // With no stored row, legacy phones are allowed.
        val row = repo.hubRow() ?: return true
        return LegacyMode.allowed(
            mode = LegacyMode.of(row.legacyV1),
            lastV1At = row.lastV1At,
            now = clock(),
        )
    }

    /** Stamps the time of the last v1 contact. */
    suspend fun noteLegacy() {
        val now = clock()
        // Nothing is stamped while there is no stored row.
        val row = repo.hubRow() ?: return
        // At most one write a minute.
        val last = row.lastV1At
        // For example, a last contact at 100000 and now at 150000 is 50000 ms apart, under 60000,
        // so nothing is written.
        if (last != null && now - last < 60_000L) return
        repo.updateHubRow { it.copy(lastV1At = now) }
    }
}
