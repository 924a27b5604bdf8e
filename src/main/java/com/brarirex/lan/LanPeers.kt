package com.brarirex.lan

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Bounded record of the last accepted time per peer; past [cap] entries
 * the oldest one is evicted.
 */
class LanPeers(
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val cap: Int = MAX_PEERS,
) {
    data class Seen(
        val lastOk: Map<String, Long> = emptyMap(),
    ) {
        val lastAt: Long? get() = lastOk.values.maxOrNull()
        fun countSince(since: Long): Int = lastOk.values.count { it >= since }
    }

    private val _seen = MutableStateFlow(Seen())
    val seen: StateFlow<Seen> = _seen.asStateFlow()

    /**
     * Records [peer] as accepted now, moving it to the newest position.
     */
    fun accepted(peer: String) {
        val now = clock()
        synchronized(this) {
            val next: LinkedHashMap<String, Long> = LinkedHashMap(_seen.value.lastOk)
            next.remove(peer)
            next[peer] = now
            while (next.size > cap) {
                val oldest = next.keys.first()
                next.remove(oldest)
            }
            _seen.value = Seen(next)
        }
    }

    companion object {
        const val MAX_PEERS = 256
    }
}
