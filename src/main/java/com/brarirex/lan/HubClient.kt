package com.brarirex.lan

import com.brarirex.util.nowMillis

/**
 * The phone's pairing/sync conversation, as suspend functions over a
 * [HubTransport] and [HubEnvelope]. It holds no storage; the clock is injected,
 * so it can be driven with a fake transport.
 */
class HubClient(
    private val transport: HubTransport,
    private val clock: () -> Long = { nowMillis() },
) {
    companion object {
        const val EXPECTED_APP = "KhayatYar"

        /** Shown when the desktop's "add phone" window isn't open (a 404 on
         *  `/v2/pair/hello`, or an error reply without a message). */
        const val PAIR_CLOSED =
            "پنجرهٔ «افزودنِ گوشی» روی کامپیوترِ کارگاه باز نیست. روی کامپیوتر «افزودنِ گوشی» را بزنید و دوباره امتحان کنید."

        /** Shown when the hello just reached names a different hub or pairing
         *  than the scanned QR. */
        const val STALE_QR =
            "این QR کهنه است یا مالِ کامپیوترِ دیگری است. روی کامپیوترِ کارگاه دوباره «افزودنِ گوشی» را بزنید و QRِ تازه را اسکن کنید."

        /** Shown when an owner phone tries to pair with a typed code instead of a QR. */
        const val OWNER_NEEDS_QR =
            "گوشیِ صاحبِ کار فقط با اسکنِ QR جفت می‌شود، نه با رمزِ دستی."
    }

    private fun errorOf(body: String): Map<String, Any?> = LanJson.parseObject(body) ?: emptyMap()

    /** `GET /ping`. Fails if the body doesn't parse or names another app. */
    suspend fun ping(host: String, port: Int = 8797, connectTimeoutMs: Int = 6000): LanResult<PingInfo> {
        val r = transport.exchange(host, port, "GET", "/ping", emptyMap(), null, 8000, connectTimeoutMs)
        if (r is LanResult.Err) return r
        val resp = (r as LanResult.Ok).value
        val info = LanJson.parseObject(resp.body)?.let(PingInfo::parse)
            ?: return LanResult.Err("این نشانی خیاط‌یار نیست.")
        // An empty app name is accepted. Only a different non-empty name is refused.
        if (info.app.isNotEmpty() && info.app != EXPECTED_APP) {
            return LanResult.Err("این نشانی خیاط‌یار نیست.")
        }
        return LanResult.Ok(info)
    }

    /** `POST /v2/pair/hello` — the unauthenticated half of pairing. */
    suspend fun hello(host: String, port: Int): LanResult<PairHello> {
        val r = transport.exchange(host, port, "POST", "/v2/pair/hello", emptyMap(), "{}", 8000)
        if (r is LanResult.Err) return r
        val resp = (r as LanResult.Ok).value

        // A 404 on the hello means the pairing window isn't open on the desktop.
        if (resp.status == 404) {
            return LanResult.Err(PAIR_CLOSED)
        }

        // A body that isn't JSON is reported as the phone not reaching the computer.
        val json = LanJson.parseObject(resp.body)
            ?: return LanResult.Err(
                "به کامپیوترِ کارگاه نرسید. مطمئن شوید این گوشی و کامپیوتر روی یک وای‌فایِ کارگاه‌اند و روی کامپیوتر «کارگاهِ وصل» روشن است.",
            )
        if (resp.status != 200) {
            // A JSON error reply without an "error" message is shown as a closed pairing window.
            return LanResult.Err(jStr(json, "error") ?: PAIR_CLOSED)
        }
        return when (val hello = PairHello.parse(json)) {
            null -> LanResult.Err("جوابِ کامپیوتر خوانده نشد.")
            else -> LanResult.Ok(hello)
        }
    }

    /**
     * Send a join request for [via] and hand back the [PairPending] to poll — or
     * an [LanResult.Err] with the message to show (including the owner-needs-QR
     * and re-pair-mismatch cases, which are decided before the join request is sent).
     *
     * [expected] (from a QR) re-checks that the hello we just reached is still
     * the desktop we scanned: if hub/pairing changed in the scan→reach window,
     * we stop rather than send a request sealed to a hello the user never saw.
     */
    suspend fun requestPair(
        host: String,
        port: Int,
        via: PairVia,
        secret: ByteArray,
        info: PhoneInfo,
        expected: PairingV2.Link? = null,
    ): LanResult<PairPending> {
        // Owner phones pair by QR only, never by a typed code.
        if (via == PairVia.CODE && info.wantRole == HubRole.OWNER) {
            // Rejected before hello, so no network call is made.
            return LanResult.Err(OWNER_NEEDS_QR)
        }
        val h = when (val r = hello(host, port)) {
            is LanResult.Err -> return r
            is LanResult.Ok -> r.value
        }
        // Only a QR-driven join carries a link to re-check.
        if (expected != null && (expected.hubId != h.hubId || expected.pairingId != h.pairingId)) {
            // Nothing has been sent to /v2/pair yet when this mismatch is caught.
            return LanResult.Err(STALE_QR)
        }

        // Any throw while building the request becomes a shown message instead of escaping to the
        // caller.
        val draft = try {
            HubEnvelope.pairRequest(h, via, secret, info)
        } catch (_: Throwable) {
            return LanResult.Err("جوابِ کامپیوتر سنجیده نشد.")
        }
        val r = transport.exchange(host, port, "POST", "/v2/pair", emptyMap(), draft.body, 10000)
        if (r is LanResult.Err) return r
        val resp = (r as LanResult.Ok).value
        // An unparsable body gives an empty map, so jStr returns null and the fallback message is
        // used.
        val json = errorOf(resp.body)
        // Requires both a 200 status and ok == true. A 200 without ok is still a refusal.
        if (resp.status != 200 || jBool(json, "ok") != true) {
            return LanResult.Err(jStr(json, "error") ?: "درخواستِ جفت شدن پذیرفته نشد.")
        }
        val rid = jStr(json, "requestId") ?: return LanResult.Err("جوابِ کامپیوتر خوانده نشد.")
        // draft.key is kept because every later poll is sealed and opened with it.
        return LanResult.Ok(PairPending(host, port, rid, h.hubId, via, draft.key))
    }

    /** `POST /v2/pair/status` — one poll. */
    suspend fun pollPair(p: PairPending): LanResult<PairGrant> {
        val ask = HubEnvelope.pairStatusAsk(p.requestId, p.key, clock())
        // The 32 s read timeout is well above the 8–15 s used by the other calls.
        val r = transport.exchange(p.host, p.port, "POST", "/v2/pair/status", emptyMap(), ask.body, 32000)
        if (r is LanResult.Err) return r
        val resp = (r as LanResult.Ok).value
        val json = errorOf(resp.body)
        if (resp.status != 200) {
            return LanResult.Err(jStr(json, "error") ?: "درخواستِ جفت شدن دیگر نیست.")
        }
        // Opened with this ask's nonce and the key from the join draft, so a reply to another poll
        // or request fails here.
        val grant = HubEnvelope.openPairReply(json, p.requestId, p.key, ask.nonce)
            ?: return LanResult.Err("جوابِ کامپیوتر سنجیده نشد.")
        // The grant must name the same hub whose hello began this pairing.
        if (grant.hubId != p.hubId) return LanResult.Err("جوابِ کامپیوتر سنجیده نشد.")
        return LanResult.Ok(grant)
    }

    /**
     * `POST /v2/sync`. Seals [ask], opens the reply, and checks [SyncReply.hubId]
     * against the PINNED [cred] — no OK without that verification. Any failure
     * maps to a [SyncResult].
     */
    suspend fun sync(cred: DeviceCred, host: String, port: Int, ask: SyncAsk, offsetMs: Long): SyncResult {
        // Local time shifted by the offset from an earlier reply, so the sealed timestamp follows
        // the hub's clock rather than the phone's.
        val t = clock() + offsetMs
        val sealed = HubEnvelope.sealRequest(cred.deviceId, cred.key, "/v2/sync", t, ask.toJson())
        val r = transport.exchange(host, port, "POST", "/v2/sync", sealed.headers, sealed.body, 15000)
        // Transport failures become Unreachable, kept separate from the hub's own rejections
        // below.
        if (r is LanResult.Err) return SyncResult.Unreachable(r.message)
        val resp = (r as LanResult.Ok).value
        if (resp.status != 200) {
            val j = errorOf(resp.body)
            val msg = jStr(j, "error") ?: "همگام‌سازی پذیرفته نشد."
            // A TIME rejection without a numeric serverTime has no offset to correct with, so it
            // becomes Failed instead of Clock.
            return when (jStr(j, "code")) {
                "AUTH" -> SyncResult.Unpaired(msg)
                "BLOCKED" -> SyncResult.Blocked(msg)
                "TIME" -> jLong(j, "serverTime")?.let { SyncResult.Clock(it) } ?: SyncResult.Failed(msg)
                else -> SyncResult.Failed(msg)
            }
        }
        // Opening takes this request's nonce, so only the reply to this exact sealed request
        // opens.
        val reply = HubEnvelope.openResponse(cred.deviceId, cred.key, "/v2/sync", sealed.nonce, resp.body)
            ?: return SyncResult.Failed("جوابِ کامپیوتر سنجیده نشد.")
        val parsed = SyncReply.parse(reply) ?: return SyncResult.Failed("جوابِ کامپیوتر خوانده نشد.")
        // Toward-hub verification: a reply not bound to OUR pinned hub is void.
        if (parsed.hubId != cred.hubId) return SyncResult.Failed("جوابِ کامپیوتر سنجیده نشد.")
        // Offset for the next call's offsetMs. With serverTime 1,000,500 and a local clock of
        // 1,000,000, it is +500 ms.
        return SyncResult.Ok(parsed, parsed.serverTime - clock())
    }
}
