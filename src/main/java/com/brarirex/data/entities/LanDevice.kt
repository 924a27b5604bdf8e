package com.brarirex.data.entities

/**
 * A device known to this phone. keyB64 holds the device's key in base64.
 * The device is active only while it is not revoked and its key is non-empty.
 */
data class LanDevice(
    val deviceId: String,
    val name: String,
    val platform: String = "",
    val role: String,
    val personLabel: String = "",
    val keyB64: String,
    val createdAt: Long,
    val lastSeenAt: Long? = null,
    val lastIp: String = "",
    val appVersion: String = "",
    val revokedAt: Long? = null
) {
    /**
     * A device with an empty key counts as inactive even if it was never revoked.
     */
    val active: Boolean get() = revokedAt == null && keyB64.isNotEmpty()
    /**
     * Replaces the generated data-class toString, which would print every field, the key included.
     */
    override fun toString(): String = "LanDevice(deviceId=$deviceId, name=$name, role=$role, " +
        "person=$personLabel, active=$active, key=…)" // never log keyB64
}
