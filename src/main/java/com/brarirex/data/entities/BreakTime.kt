package com.brarirex.data.entities

/** A daily break at [hour]:[minute]. */
data class BreakTime(
    val id: Long = 0,
    val title: String,
    val hour: Int,
    val minute: Int,
    val enabled: Boolean = true,
    val createdAt: Long = com.brarirex.util.nowMillis(),
) {
    /** The time as "HH:mm". */
    val clock: String get() = hour.toString().padStart(2, '0') + ":" + minute.toString().padStart(2, '0')
}
