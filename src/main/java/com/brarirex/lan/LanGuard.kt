package com.brarirex.lan

import com.brarirex.ui.format.fa
import java.net.InetAddress
import java.security.MessageDigest

/**
 * Brute-force guard for pairing codes: wrong codes are counted per peer in a
 * sliding window, and a peer that reaches the limit is blocked for a while.
 * The clock is injectable.
 */
class LanGuard(
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val maxFailures: Int = MAX_FAILURES,
    private val windowMs: Long = WINDOW_MS,
    private val blockMs: Long = BLOCK_MS,
    private val maxPeers: Int = MAX_PEERS,
) {
    // Pass and Wrong carry no data; Blocked carries the milliseconds still to wait.
    sealed interface Verdict {
        data object Pass : Verdict
        data class Blocked(val waitMs: Long) : Verdict
        data object Wrong : Verdict
    }

    private class Peer {
        val failures = ArrayDeque<Long>()
        var blockedUntil = 0L
        // Time of the last failure, so pruning can evict the
        // least-recently-used entry instead of an arbitrary one.
        var touched = 0L
    }

    private val peers = HashMap<String, Peer>()

    /**
     * Checks for a block and records the outcome in one synchronized step,
     * so concurrent attempts cannot slip past the counter.
     */
    @Synchronized
    fun admit(peer: String, ok: Boolean): Verdict {
        // The block check comes first, so a blocked peer neither adds failures nor passes with a
        // right code.
        val wait = blockedFor(peer)
        if (wait > 0) return Verdict.Blocked(wait)
        if (ok) {
            succeeded(peer)
            return Verdict.Pass
        }
        failed(peer)
        return Verdict.Wrong
    }

    @Synchronized
    fun blockedFor(peer: String): Long {
        val p = peers[peer] ?: return 0
        // Zero once the block has run out; the record itself stays until a success or a prune
        // removes it.
        return (p.blockedUntil - clock()).coerceAtLeast(0)
    }

    /** Returns true exactly when this failure is what crosses the threshold. */
    @Synchronized
    fun failed(peer: String): Boolean {
        val now = clock()
        // Pruning runs only for a new peer and before it is stored, so the entry being created is
        // never evicted.
        val p = peers.getOrPut(peer) { Peer().also { prune(now); peers[peer] = it } }
        p.touched = now
        // A failure exactly windowMs old no longer counts; with the defaults, 10 failures within
        // 60 s block for 300 s.
        while (p.failures.isNotEmpty() && now - p.failures.first() >= windowMs) p.failures.removeFirst()
        p.failures.addLast(now)
        if (p.failures.size >= maxFailures) {
            // The count restarts, so the peer begins from zero once the block ends.
            p.failures.clear()
            p.blockedUntil = now + blockMs
            return true
        }
        return false
    }

    @Synchronized
    fun succeeded(peer: String) {
        val p = peers[peer] ?: return
        // Forget the peer only once no block is in force, so a success
        // cannot lift an active block.
        if (p.blockedUntil > clock()) return
        peers.remove(peer)
    }

    @Synchronized
    fun reset() = peers.clear()

    private fun prune(now: Long) {
        // Below the limit nothing is removed.
        if (peers.size < maxPeers) return
        // Drop lapsed, unblocked records first — they carry nothing anymore.
        peers.entries.removeAll { (_, p) ->
            p.blockedUntil <= now && (p.failures.isEmpty() || now - p.failures.last() >= windowMs)
        }
        if (peers.size < maxPeers) return
        // Still full: evict the least-recently-touched unblocked entry, or the
        // least-recently-touched entry of all if every one is blocked.
        peers.entries.filter { it.value.blockedUntil <= now }
            .minByOrNull { it.value.touched }
            ?.let { peers.remove(it.key) }
            ?: peers.entries.minByOrNull { it.value.touched }?.let { peers.remove(it.key) }
    }

    companion object {
        const val MAX_FAILURES = 10
        const val WINDOW_MS = 60_000L
        const val BLOCK_MS = 300_000L
        /** Upper bound on tracked peers; lapsed records are pruned only once
         *  it is reached. */
        const val MAX_PEERS = 1024

        /**
         * The guard's key for a peer: its IPv4 address, with IPv4-mapped IPv6
         * collapsed to the plain v4 form; null for anything else.
         */
        fun peerKey(address: InetAddress?): String? {
            // A null address gives no key.
            val raw = address?.address ?: return null
            return when (raw.size) {
                4 -> address.hostAddress
                // Collapse IPv4-mapped IPv6 (::ffff:a.b.c.d) to the same key
                // as the plain v4 peer.
                16 -> if (raw.copyOfRange(0, 10).all { it.toInt() == 0 }
                    && raw[10] == 0xFF.toByte() && raw[11] == 0xFF.toByte())
                    (12..15).joinToString(".") { (raw[it].toInt() and 0xFF).toString() }
                    else null
                else -> null
            }
        }

        /**
         * Compares the codes in constant time via their SHA-256 digests; an
         * empty expected code never matches.
         */
        fun sameCode(given: String, expected: String): Boolean {
            if (expected.isEmpty()) return false
            // Hashing gives both sides the same length, so the comparison time does not depend on
            // the lengths of the codes.
            return MessageDigest.isEqual(sha256(given), sha256(expected))
        }

        private fun sha256(s: String): ByteArray =
            MessageDigest.getInstance("SHA-256").digest(s.toByteArray(Charsets.UTF_8))

        fun blockedMessage(waitMs: Long): String {
            // Rounds up to whole minutes: 61_000 ms shows 2, and 0 or 1 ms shows 1.
            val mins = ((waitMs + 59_999) / 60_000).coerceAtLeast(1)
            return "رمزِ نادرست چند بار پشتِ سرِ هم از این گوشی آمد؛ دستگاهِ اصلی تا ${mins.fa()} دقیقهٔ دیگر از آن چیزی نمی‌پذیرد. رمزِ درست را از صفحهٔ «کارگاهِ وصل» روی دستگاهِ اصلی بخوانید و بعد دوباره امتحان کنید."
        }
    }
}
