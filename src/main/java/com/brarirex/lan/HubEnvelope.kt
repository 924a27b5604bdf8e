/*
 * Builds and opens the sealed messages of pairing and of paired requests, and keeps no state
 * between calls. In pairing, the phone's pairRequest agrees a P-256 secret with the hub's public
 * key and mixes in a route secret and a transcript. The hub's openPairRequest repeats that
 * agreement from its own key pair and gets the same key. The phone then polls with pairStatusAsk,
 * and the hub's pairReply binds the grant to that ask's nonce. After pairing, requests use the
 * request half of LanCrypto.directional and responses use the response half, so each caller must
 * carry keys and nonces from one call to the next.
 */
package com.brarirex.lan

/**
 * The envelope rules as pure functions: they take the bytes of one message and
 * hand back the bytes of the next, and they never look at a socket, a
 * directory, or a datastore.
 */
object HubEnvelope {
    /** Device id, time and nonce read from a request's headers. */
    class Head(val deviceId: String, val time: Long, val nonce: ByteArray)

    /**
     * The nonce is kept so the caller can pass it to openResponse as requestNonce, which binds the
     * reply to this request.
     */
    class Sealed(val headers: Map<String, String>, val body: String, val nonce: ByteArray)

    /**
     * Outbound pairing, built but not yet sent, together with the key that
     * sealed it.
     */
    class PairDraft(val body: String, val key: ByteArray) {
        /**
         * Leaves out both the body and the key, so printing a draft never shows the pairing key.
         */
        override fun toString(): String = "PairDraft(…)"
    }

    class PairOpened(
        val via: PairVia,
        val info: PhoneInfo,
        val key: ByteArray,
        val phonePub: ByteArray,
    ) {
        /**
         * Prints the route and phone info but not the key or the phone's public key.
         */
        override fun toString(): String = "PairOpened(via=$via, info=$info, key=…)"
    }

    /**
     * The nonce is the askNonce that pairReply and openPairReply later put into the reply's
     * associated data.
     */
    class StatusAsk(val body: String, val nonce: ByteArray)

    /**
     * Makes a fresh phone key pair on each call, and returns the derived key so the caller can
     * reuse it for the status asks and the reply.
     */
    fun pairRequest(hello: PairHello, via: PairVia, secret: ByteArray, info: PhoneInfo): PairDraft {
        val phone = LanPrims.p256KeyPair()
        /**
         * Fails only when the agreement gives null, which the message reports as the hub key not
         * being on the curve.
         */
        val z = LanPrims.p256Agree(phone, hello.hubPub)
            ?: throw IllegalStateException("کلیدِ عمومیِ کامپیوتر روی منحنی نیست")
        /**
         * The transcript lists the pairing id, the route, the hub's key and then the phone's key,
         * and openPairRequest builds it in the same order, so both sides derive the same key.
         */
        val key = LanCrypto.pairKey(
            z,
            routeSecret(via, secret, hello.pairingId),
            HubProtocol.pairTranscript(hello.pairingId, via, hello.hubPub, phone.publicX963),
        )
        val sealed = LanCrypto.seal(
            key, LanJson.write(info.toJson()).encodeToByteArray(),
            HubProtocol.aadPairRequest(hello.pairingId, via),
        )
        val body = LanJson.write(
            mapOf(
                "pairingId" to hello.pairingId,
                "via" to via.wire,
                "phonePub" to LanCrypto.b64(phone.publicX963),
                "nonce" to LanCrypto.b64(sealed.nonce),
                "box" to LanCrypto.b64(sealed.box),
            )
        )
        return PairDraft(body, key)
    }

    /**
     * A CODE secret is first tied to this pairingId through codeSecret, and every other route uses
     * the secret unchanged.
     */
    private fun routeSecret(via: PairVia, secret: ByteArray, pairingId: String) =
        if (via == PairVia.CODE) LanCrypto.codeSecret(secret, pairingId) else secret

    /** Which secret to look up. Read in the clear so the computer can route. */
    fun pairVia(body: Map<String, Any?>): PairVia? = PairVia.of(jStr(body, "via"))

    // Null never says which field was bad.
    fun openPairRequest(
        body: Map<String, Any?>,
        pairingId: String,
        hubPair: EcKeyPair,
        secretFor: (PairVia) -> ByteArray?,
    ): PairOpened? {
        // A missing pairingId reads as null, which never equals the expected id, so the request is
        // rejected.
        if (jStr(body, "pairingId") != pairingId) return null
        val via = pairVia(body) ?: return null
        val secret = secretFor(via) ?: return null
        // 65 bytes is the uncompressed X9.63 size of a P-256 point, and 12 bytes is the GCM nonce
        // size.
        val phonePub = LanCrypto.unb64(jStr(body, "phonePub"))?.takeIf { it.size == 65 } ?: return null
        val nonce = LanCrypto.unb64(jStr(body, "nonce"))?.takeIf { it.size == 12 } ?: return null
        val box = LanCrypto.unb64(jStr(body, "box")) ?: return null

        val z = LanPrims.p256Agree(hubPair, phonePub) ?: return null
        val key = LanCrypto.pairKey(
            z, routeSecret(via, secret, pairingId),
            HubProtocol.pairTranscript(pairingId, via, hubPair.publicX963, phonePub),
        )
        // A wrong route secret, a different transcript or a changed box all fail here, and all of
        // them return the same null.
        val clear = LanCrypto.open(key, nonce, box, HubProtocol.aadPairRequest(pairingId, via)) ?: return null
        val info = PhoneInfo.parse(LanJson.parseObject(clear.decodeToString()) ?: return null) ?: return null
        return PairOpened(via, info, key, phonePub)
    }

    /**
     * Only the phone's time travels inside the box, and the box is bound to requestId through the
     * associated data.
     */
    fun pairStatusAsk(requestId: String, key: ByteArray, phoneNow: Long): StatusAsk {
        val sealed = LanCrypto.seal(
            key, LanJson.write(mapOf("t" to phoneNow)).encodeToByteArray(),
            HubProtocol.aadPairStatus(requestId),
        )
        val body = LanJson.write(
            mapOf("requestId" to requestId, "nonce" to LanCrypto.b64(sealed.nonce), "box" to LanCrypto.b64(sealed.box))
        )
        return StatusAsk(body, sealed.nonce)
    }

    /** @return the phone's nonce on success: the reply has to prove it answered *this* ask. */
    fun openPairStatus(body: Map<String, Any?>, requestId: String, key: ByteArray): ByteArray? {
        if (jStr(body, "requestId") != requestId) return null
        val nonce = LanCrypto.unb64(jStr(body, "nonce"))?.takeIf { it.size == 12 } ?: return null
        val box = LanCrypto.unb64(jStr(body, "box")) ?: return null
        // The opened text is thrown away, because a successful open is the only check needed.
        LanCrypto.open(key, nonce, box, HubProtocol.aadPairStatus(requestId)) ?: return null
        return nonce
    }

    /**
     * Putting askNonce into the associated data means this reply opens only for the ask it
     * answers.
     */
    fun pairReply(grant: PairGrant, requestId: String, key: ByteArray, askNonce: ByteArray): String {
        val sealed = LanCrypto.seal(
            key, LanJson.write(grant.toJson()).encodeToByteArray(),
            HubProtocol.aadPairReply(requestId, askNonce),
        )
        return LanJson.write(
            mapOf("ok" to true, "nonce" to LanCrypto.b64(sealed.nonce), "box" to LanCrypto.b64(sealed.box))
        )
    }

    /**
     * The body's requestId is not read here, and the id is checked only through the associated
     * data.
     */
    fun openPairReply(body: Map<String, Any?>, requestId: String, key: ByteArray, askNonce: ByteArray): PairGrant? {
        val nonce = LanCrypto.unb64(jStr(body, "nonce"))?.takeIf { it.size == 12 } ?: return null
        val box = LanCrypto.unb64(jStr(body, "box")) ?: return null
        val clear = LanCrypto.open(key, nonce, box, HubProtocol.aadPairReply(requestId, askNonce)) ?: return null
        return PairGrant.parse(LanJson.parseObject(clear.decodeToString()) ?: return null)
    }

    /**
     * The associated data covers path, device id, time and nonce, so changing any header or
     * sending the box to a different path makes openRequest fail.
     */
    fun sealRequest(deviceId: String, deviceKey: ByteArray, path: String, time: Long, plain: Map<String, Any?>): Sealed {
        val dir = LanCrypto.directional(deviceKey)
        val nonce = LanPrims.random(12)
        val ct = LanPrims.gcmSeal(dir.request, nonce, LanJson.write(plain).encodeToByteArray(),
            HubProtocol.aadRequest(path, deviceId, time, nonce).encodeToByteArray())
        // The time is written as a decimal string, which readHead parses back with toLongOrNull.
        val headers = mapOf("X-KY-Device" to deviceId, "X-KY-Time" to "$time", "X-KY-Nonce" to LanCrypto.b64(nonce))
        return Sealed(headers, LanJson.write(mapOf("box" to LanCrypto.b64(ct))), nonce)
    }

    /** A malformed header is treated as no header. */
    fun readHead(header: (String) -> String?): Head? {
        // The id is trimmed and must match DEVICE_ID, or the whole head reads as absent.
        val id = header("X-KY-Device")?.trim()?.takeIf { DEVICE_ID.matches(it) } ?: return null
        val time = header("X-KY-Time")?.trim()?.toLongOrNull() ?: return null
        val nonce = LanCrypto.unb64(header("X-KY-Nonce")?.trim())?.takeIf { it.size == 12 } ?: return null
        return Head(id, time, nonce)
    }

    fun openRequest(head: Head, deviceKey: ByteArray, path: String, body: String): Map<String, Any?>? {
        // Returns null if the body is not a JSON object, has no decodable box, or fails
        // authentication.
        val box = LanCrypto.unb64(jStr(LanJson.parseObject(body) ?: return null, "box")) ?: return null
        val dir = LanCrypto.directional(deviceKey)
        val plain = LanPrims.gcmOpen(dir.request, head.nonce, box,
            HubProtocol.aadRequest(path, head.deviceId, head.time, head.nonce).encodeToByteArray()) ?: return null
        return LanJson.parseObject(plain.decodeToString())
    }

    /**
     * Uses a fresh seal nonce, but binds the reply to the request's nonce, not its time.
     */
    fun sealResponse(head: Head, deviceKey: ByteArray, path: String, plain: Map<String, Any?>): String {
        val dir = LanCrypto.directional(deviceKey)
        val sealed = LanCrypto.seal(dir.response, LanJson.write(plain).encodeToByteArray(),
            HubProtocol.aadResponse(path, head.deviceId, head.nonce))
        return LanJson.write(mapOf("ok" to true, "nonce" to LanCrypto.b64(sealed.nonce), "box" to LanCrypto.b64(sealed.box)))
    }

    /**
     * requestNonce must be the nonce returned by sealRequest for the same request.
     */
    fun openResponse(deviceId: String, deviceKey: ByteArray, path: String, requestNonce: ByteArray, body: String): Map<String, Any?>? {
        val o = LanJson.parseObject(body) ?: return null
        val nonce = LanCrypto.unb64(jStr(o, "nonce"))?.takeIf { it.size == 12 } ?: return null
        val box = LanCrypto.unb64(jStr(o, "box")) ?: return null
        val dir = LanCrypto.directional(deviceKey)
        val plain = LanCrypto.open(dir.response, nonce, box, HubProtocol.aadResponse(path, deviceId, requestNonce)) ?: return null
        return LanJson.parseObject(plain.decodeToString())
    }

    /** Device ids: 8 to 64 letters, digits or hyphens. */
    private val DEVICE_ID = Regex("^[A-Za-z0-9-]{8,64}$")
}
