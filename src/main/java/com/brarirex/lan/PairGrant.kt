package com.brarirex.lan

/**
 * The hub's pairing decision. On APPROVED the hub ships the per-device secret,
 * the resolved role and where to reach back.
 */
data class PairGrant(
    val state: PairState,
    val hubId: String,
    val hubName: String,
    val serverTime: Long,
    // The remaining fields are meaningful only when [state] == APPROVED.
    val deviceId: String? = null,
    val deviceKey: ByteArray? = null,
    val role: HubRole? = null,
    val person: String = "",
    val addresses: List<String> = emptyList(),
    val port: Int = 8797,
    val reason: String = ""
) {
    // The key makes a field-wise data-class print/compare useless (array refs),
    // and a secret must never appear in a log line. Compare/print the semantic
    // fields; equality includes the key's CONTENT.
    override fun toString(): String =
        "PairGrant(state=$state, hubId=$hubId, deviceId=$deviceId, role=$role, person=$person, key=…)"

    /**
     * toString leaves out hubName, serverTime, addresses, port and reason, so grants differing
     * only there compare equal. The null check runs first, so `!!` is reached only when both keys
     * exist.
     */
    override fun equals(other: Any?): Boolean =
        other is PairGrant && toString() == other.toString() && (deviceKey == null) == (other.deviceKey == null) &&
            (deviceKey == null || LanCrypto.sameBytes(deviceKey, other.deviceKey!!))

    /**
     * Equal grants share the same toString, so they share a hash.
     */
    override fun hashCode(): Int = toString().hashCode()

    fun toJson(): Map<String, Any?> = buildMap {
        put("state", state.name)
        put("hubId", hubId)
        put("hubName", hubName)
        put("serverTime", serverTime)
        put("reason", reason)
        // Device fields are written only for APPROVED, matching parse, which ignores them
        // otherwise.
        if (state == PairState.APPROVED) {
            put("deviceId", deviceId)
            put("deviceKey", deviceKey?.let(LanCrypto::b64))
            put("role", role?.wire)
            put("person", person)
            put("addresses", addresses)
            put("port", port)
        }
    }

    companion object {
        fun parse(o: Map<String, Any>): PairGrant? {
            // A missing or unknown state makes valueOf throw. runCatching turns that into a null
            // result.
            val state = runCatching { PairState.valueOf(jStr(o, "state") ?: "") }.getOrNull() ?: return null
            val hubId = jStr(o, "hubId")?.let { cap(it, 64) } ?: return null
            val grant = PairGrant(
                state = state,
                hubId = hubId,
                hubName = cap(jStr(o, "hubName") ?: "", 80),
                serverTime = jLong(o, "serverTime") ?: 0,
                reason = cap(jStr(o, "reason") ?: "", 300)
            )
            // Non-approved grants skip the key, device and role checks and keep their defaults.
            if (state != PairState.APPROVED) return grant
            // An approval without a valid 32-byte key is rejected.
            val key = LanCrypto.unb64(jStr(o, "deviceKey"))?.takeIf { it.size == 32 } ?: return null
            val deviceId = jStr(o, "deviceId")?.let { cap(it, 64) }?.takeIf { it.isNotBlank() } ?: return null
            val role = HubRole.of(jStr(o, "role")) ?: return null
            // Addresses are filtered before take(8), so up to eight private ones survive. A
            // missing port or one outside 1..65535 falls back to 8797.
            return grant.copy(
                deviceId = deviceId,
                deviceKey = key,
                role = role,
                person = cap(jStr(o, "person") ?: "", 80),
                // Only private addresses are kept.
                addresses = jStrings(o, "addresses").filter(HostAddress::isPrivate).take(8),
                port = jInt(o, "port")?.takeIf { it in 1..65535 } ?: 8797
            )
        }
    }
}
