package com.brarirex.data.entities

/**
 * The local hub identity (single row, id 1). legacyV1 is the name of the
 * LegacyMode setting and lastV1At is the time of the last v1 compatibility
 * request.
 */
data class LanHubRow(
    val id: Int = 1,
    val hubId: String,
    val hubName: String = "",
    val machine: String = "",
    val legacyV1: String = "AUTO",
    val lastV1At: Long? = null,
    val createdAt: Long
)
