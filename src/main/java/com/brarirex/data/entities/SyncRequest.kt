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
