package com.brarirex.ui.vm

import com.brarirex.prefs.Settings

/**
 * Exponential PIN lockout. The first [FREE_TRIES] mistakes are free; from
 * then on each further failure locks for an increasing window
 * (30s → 1m → 2m → … capped at [MAX_LOCK_MS]).
 *
 * State is kept per id in [Settings], stored as "fails|until".
 */
object PinLockout {
    const val FREE_TRIES = 5
    const val FIRST_LOCK_MS = 30_000L
    const val MAX_LOCK_MS = 15 * 60 * 1000L

    private fun key(id: String) = "fails_$id"

    /** How many consecutive failures, and the wall-clock time the lock expires. */
    data class State(val fails: Int, val until: Long)

    fun state(settings: Settings, id: String): State {
        /**
         * A missing or malformed entry reads as 0 fails and no lock; negative stored values become
         * 0.
         */
        val parts = settings.getString(FILE, key(id)).split('|')
        return State(
            (parts.getOrNull(0)?.toIntOrNull() ?: 0).coerceAtLeast(0),
            (parts.getOrNull(1)?.toLongOrNull() ?: 0L).coerceAtLeast(0L),
        )
    }

    /** Wall-clock time the lock expires while locked (0 = free to try). */
    fun lockedUntil(settings: Settings, id: String, now: Long): Long {
        val s = state(settings, id)
        return if (s.until <= now) 0L else {
            // Clamp a stored lock window so it can never exceed the cap.
            if (s.until - now > MAX_LOCK_MS) {
                val until = now + MAX_LOCK_MS
                settings.putString(FILE, key(id), "${s.fails}|$until")
                until
            } else s.until
        }
    }

    /**
     * Records a wrong PIN at [now]. Returns the new lock-until
     * timestamp (0 if this failure did not trigger a lock).
     */
    fun fail(settings: Settings, id: String, now: Long): Long {
        val fails = state(settings, id).fails + 1
        // With FREE_TRIES = 5, the fifth consecutive failure is the first to lock, for 30s.
        val until = if (fails < FREE_TRIES) 0L else now + lockFor(fails)
        settings.putString(FILE, key(id), "$fails|$until")
        return until
    }

    /** Call on a correct PIN — clears any failure/lock state. */
    fun clear(settings: Settings, id: String) {
        settings.remove(FILE, key(id))
    }

    /** Lock duration for the [fails]-th consecutive failure. */
    fun lockFor(fails: Int): Long {
        if (fails < FREE_TRIES) return 0L
        var dur = FIRST_LOCK_MS
        // Each failure beyond the fifth doubles the window: 5 → 30s, 6 → 1m, 7 → 2m. At 10
        // failures 30s×32 = 16m exceeds the cap, giving 15m.
        for (i in 0 until (fails - FREE_TRIES)) {
            dur *= 2
            // Returning at the cap ends the loop early, so a huge fail count never overflows.
            if (dur >= MAX_LOCK_MS) return MAX_LOCK_MS
        }
        return dur.coerceAtMost(MAX_LOCK_MS)
    }

    private const val FILE = "auth_prefs"
}
