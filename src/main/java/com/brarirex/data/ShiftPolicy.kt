package com.brarirex.data

/** When an open attendance record is worth a "shift is ending" nudge. */
object ShiftPolicy {
    /** A shift lasts eight hours from check-in. */
    const val SHIFT_MS = 8 * 3_600_000L

    /** The nudge band opens this long before the shift's end… */
    const val BEFORE_END_MS = 15 * 60_000L

    /** …and closes this long after it, so a record forgotten for days is not nudged. */
    const val AFTER_END_MS = 2 * 3_600_000L

    /** True from 15 minutes before the 8-hour mark until 2 hours after it. */
    fun nearShiftEnd(checkIn: Long, now: Long): Boolean {
        val end = checkIn + SHIFT_MS
        return now >= end - BEFORE_END_MS && now < end + AFTER_END_MS
    }
}
