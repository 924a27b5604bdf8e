package com.brarirex.lan

/** What the phone is asking for in a sync. */
data class SyncAsk(
    val phoneNow: Long,
    /** The phone's last seen cursor. */
    val cursor: String,
    val outbox: List<OutboxWire>,
    val appVersion: String,
    val platform: String,
) {
    /**
     * The version is always written as 2.
     */
    fun toJson(): Map<String, Any?> = mapOf(
        "v" to 2,
        "phoneNow" to phoneNow,
        "cursor" to cursor,
        "outbox" to outbox.map { it.toJson() },
        "app" to appVersion,
        "platform" to platform,
    )

    companion object {
        /**
         * Parses an inbound Ask and caps everything. Null = malformed.
         */
        fun parse(json: Map<String, Any?>): SyncAsk? {
            // A missing outbox counts as empty.
            val rawOutbox = jList(json, "outbox") ?: emptyList()
            // More than 50 entries rejects the whole ask instead of truncating it.
            if (rawOutbox.size > 50) return null
            // One entry that is not an object or fails to parse makes parse return null.
            val outbox = rawOutbox.map { OutboxWire.parse(LanJson.asObject(it) ?: return null) ?: return null }
            // Only phoneNow is required. The text fields default to empty and pass through cap at
            // 64, 24 and 20.
            return SyncAsk(
                phoneNow = jLong(json, "phoneNow") ?: return null,
                cursor = cap(jStr(json, "cursor").orEmpty(), 64),
                outbox = outbox,
                appVersion = cap(jStr(json, "app").orEmpty(), 24),
                platform = cap(jStr(json, "platform").orEmpty(), 20),
            )
        }
    }
}
