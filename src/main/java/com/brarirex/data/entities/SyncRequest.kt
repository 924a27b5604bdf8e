package com.brarirex.data.entities

import com.brarirex.util.nowMillis

/**
 * A change requested from a paired device, kept with its review status
 * and the time and note of the decision.
 */
data class SyncRequest(
    val id: Long = 0,
    val deviceName: String,
    val worker: String,
    val type: String,
    val summary: String,
    val refId: Long = 0,
    val amount: Int = 0,
    val note: String = "",
    val status: String = "PENDING",
    val createdAt: Long = nowMillis(),
    val decidedAt: Long? = null,
    val decidedNote: String = "",
    val clientKey: String? = null,
    val clientAt: Long? = null,
    val receivedAt: Long? = null,
    val deviceId: String? = null,
    val protocol: Int = 1,
)

/**
 * An attendance request whose phone-stamped press time lies outside the window around its
 * receipt, so its reviewer picks the time to record.
 */
fun SyncRequest.clockSuspect(): Boolean =
    (type == "ATTENDANCE_IN" || type == "ATTENDANCE_OUT") &&
        !com.brarirex.lan.AttendanceClock.trusted(clientAt, receivedAt ?: createdAt)

/** The person a worker's requests are filed under; empty when none was chosen. */
fun requestWorkerLabel(person: String): String = person.trim()

/** The Dari name of a request type; an unknown type shows as it is. */
fun syncRequestLabel(type: String): String = when (type) {
    "SEWING_DONE" -> "پایانِ دوخت"
    "ATTENDANCE_IN" -> "ورود"
    "ATTENDANCE_OUT" -> "خروج"
    "NOTE" -> "یادداشت"
    else -> type
}
