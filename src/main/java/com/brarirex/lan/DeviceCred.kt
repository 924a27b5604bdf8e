package com.brarirex.lan

/** The device's own key, and the hub it belongs to. */
class DeviceCred(
    val deviceId: String,
    val key: ByteArray,
    val hubId: String,
    val hubName: String,
    val role: HubRole,
    val person: String,
) {
    /**
     * The key bytes and hubName are left out of the text, so logging this never prints the key.
     */
    override fun toString() =
        "DeviceCred(deviceId=$deviceId, hubId=$hubId, role=$role, person=$person, key=…)"
}
