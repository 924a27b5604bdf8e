/*
 * SyncReply carries one hub reply to a sync request: toJson writes it as a JSON-style map and
 * parse reads such a map back, returning null rather than a partial reply. A null snapshot is
 * encoded as "unchanged", and parse turns that flag back into a null snapshot.
 */
package com.brarirex.lan

/** One sync reply, in fields, with its JSON form. */
data class SyncReply(
    val serverTime: Long,
    val acks: List<Ack>,
    val cursor: String,
    val snapshot: HubSnapshot?,
    val licenceState: String?,
    val licenceWritable: Boolean,
    val role: HubRole,
    val person: String,
    val deviceName: String,
    val hubId: String,
    val hubName: String,
    val hubVersion: String,
    /** Private-network dial-backs the hub advertised for itself. */
    val addresses: List<String>,
) {
    fun toJson(): Map<String, Any?> = buildMap {
        put("ok", true)
        put("serverTime", serverTime)
        put("acks", acks.map { it.toJson() })
        put("cursor", cursor)
        // The flag is true exactly when there is no snapshot, so an unchanged reply still
        // round-trips through parse.
        put("unchanged", snapshot == null)
        snapshot?.let { put("snapshot", it.toJson()) }
        // With no licence state the key holds null and licenceWritable is not written at all.
        put("licence", licenceState?.let { mapOf("state" to it, "writable" to licenceWritable) })
        put("device", mapOf("role" to role.wire, "person" to person, "name" to deviceName))
        put(
            "hub",
            mapOf(
                "id" to hubId,
                "name" to hubName,
                "version" to hubVersion,
                "addresses" to addresses,
            ),
        )
    }

    companion object {
        /** Total parse: a malformed reply is nothing, never a crash. */
        fun parse(o: Map<String, Any?>): SyncReply? {
            // Only an explicit true counts, so a missing or false "ok" rejects the reply.
            if (o.jBool("ok") != true) return null
            val device = o.jObj("device") ?: return null
            val hub = o.jObj("hub") ?: return null
            val role = HubRole.of(device.jStr("role")) ?: return null
            // When "unchanged" is not true, a missing or unparsable snapshot rejects the whole
            // reply; role is read first because the snapshot parse needs it.
            val snapshot = if (o.jBool("unchanged") == true) null
            else HubSnapshot.parse(o.jObj("snapshot") ?: return null, role) ?: return null
            val licence = o.jObj("licence")

            // Only serverTime and hub id are required. Unparsable acks are dropped, strings are
            // cut to fixed lengths, and addresses keep at most eight private ones.
            return SyncReply(
                serverTime = o.jLong("serverTime") ?: return null,
                acks = o.jObjects("acks").mapNotNull { Ack.parse(it) },
                cursor = o.jStr("cursor").orEmpty().cap(64),
                snapshot = snapshot,
                licenceState = licence?.jStr("state")?.cap(24),
                licenceWritable = licence?.jBool("writable") ?: true,
                role = role,
                person = device.jStr("person").orEmpty().cap(80),
                deviceName = device.jStr("name").orEmpty().cap(60),
                hubId = hub.jStr("id")?.cap(64) ?: return null,
                hubName = hub.jStr("name").orEmpty().cap(80),
                hubVersion = hub.jStr("version").orEmpty().cap(24),
                addresses = hub.jStrings("addresses").filter { HostAddress.isPrivate(it) }.take(8),
            )
        }
    }
}
