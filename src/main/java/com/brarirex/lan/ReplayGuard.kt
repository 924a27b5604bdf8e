package com.brarirex.lan

/**
 * Freshness and replay checks for sealed requests: a request's time must lie within
 * [HubProtocol.TIME_WINDOW_MS] of the hub's clock, and each device's nonce is taken once. A nonce
 * is remembered for [HubProtocol.NONCE_KEEP_MS], longer than any time that still passes.
 */
class ReplayGuard(private val clock: () -> Long = { System.currentTimeMillis() }) {
    sealed interface Verdict {
        data object Ok : Verdict
        /** The request's time is too far from [serverTime], the hub's clock. */
        data class Stale(val serverTime: Long) : Verdict
        /** This nonce was already used by this device. */
        data object Replayed : Verdict
        /** The device has used too many nonces within the keep window. */
        data object Full : Verdict
    }

    // Per device: nonce (base64) → when it was taken.
    private val seen = HashMap<String, LinkedHashMap<String, Long>>()

    fun timeOk(t: Long): Verdict {
        val now = clock()
        return if (Math.abs(now - t) <= HubProtocol.TIME_WINDOW_MS) Verdict.Ok else Verdict.Stale(now)
    }

    /** Checks [t] and takes [nonce] for [deviceId]; only [Verdict.Ok] lets the request in. */
    @Synchronized
    fun admit(deviceId: String, nonce: ByteArray, t: Long): Verdict {
        timeOk(t).let { if (it != Verdict.Ok) return it }
        val now = clock()
        val ledger = seen.getOrPut(deviceId) { LinkedHashMap() }
        // Oldest first: drop what is past the keep window.
        val it = ledger.values.iterator()
        while (it.hasNext() && now - it.next() >= HubProtocol.NONCE_KEEP_MS) it.remove()
        val key = LanCrypto.b64(nonce)
        if (key in ledger) return Verdict.Replayed
        if (ledger.size >= MAX_PER_DEVICE) return Verdict.Full
        ledger[key] = now
        return Verdict.Ok
    }

    /** Drops [deviceId]'s ledger (a revoked phone). */
    @Synchronized
    fun forget(deviceId: String) {
        seen.remove(deviceId)
    }

    companion object {
        /** A phone syncing every 15 s uses 100 nonces in the keep window. */
        const val MAX_PER_DEVICE = 1_000
    }
}
