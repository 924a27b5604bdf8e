package com.brarirex.ui.vm

import com.brarirex.lan.PairingV2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A single-slot bridge for pairing deep links: [offer] stores one, observers
 * watch [pending], and the consumer calls [take] to claim it exactly once.
 */
object HubDeepLink {
    private val _pending = MutableStateFlow<String?>(null)
    val pending: StateFlow<String?> = _pending.asStateFlow()

    /** Record [raw] (trimmed) as the deep link to hand off, but only if
     *  [PairingV2] recognises it as one of this app's links — anything else
     *  is dropped. */
    fun offer(raw: String) {
        // A newer recognised link overwrites one not yet taken; unrecognised input leaves the slot
        // unchanged.
        if (PairingV2.looksLikeOurs(raw)) _pending.value = raw.trim()
    }

    /** Consume-and-clear: returns the pending deep link (if any) and resets
     *  [pending] to null, so it is claimed exactly once. */
    fun take(): String? = _pending.value.also { _pending.value = null }
}
