package com.brarirex.lan

/**
 * Moves a press stamped by the phone's clock onto the receiver's clock, and
 * tells whether the result can be trusted.
 */
object AttendanceClock {

    /** How far before its receipt a press may lie. */
    const val PAST_MS = 12 * 3_600_000L
    /** How far after its receipt a press may lie. */
    const val FUTURE_MS = 5 * 60_000L

    /** 2001 to 2100. */
    private const val SANE_MIN = 978_307_200_000L
    private const val SANE_MAX = 4_102_444_800_000L

    /**
     * Zero, negative and far-future stamps fail this check, so corrected returns null.
     */
    private fun sane(t: Long) = t in SANE_MIN..SANE_MAX

    /**
     * The press time shifted by the gap between the phone's clock and the
     * receiver's; null when any of the three times is out of range.
     */
    fun corrected(pressedPhone: Long, phoneNow: Long, receivedAt: Long): Long? =
        if (sane(pressedPhone) && sane(phoneNow) && sane(receivedAt)) {
            // Example: if the phone clock runs 120000 ms behind (receivedAt − phoneNow = 120000),
            // the press moves 120000 ms later.
            pressedPhone + (receivedAt - phoneNow)
        } else {
            null
        }

    /** A press is trusted when it lies within [PAST_MS] before and [FUTURE_MS] after its receipt. */
    fun trusted(pressedAt: Long?, receivedAt: Long): Boolean =
        pressedAt != null &&
            pressedAt >= receivedAt - PAST_MS &&
            pressedAt <= receivedAt + FUTURE_MS

}
