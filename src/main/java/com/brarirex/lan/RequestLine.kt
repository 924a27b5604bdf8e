package com.brarirex.lan

/** A request filed from a phone, as phones see it: what, whose, its status and when it was pressed and received. */
data class RequestLine(
    val id: Long,
    val key: String,
    val type: String,
    val summary: String,
    val worker: String,
    val device: String,
    val status: String,
    val note: String,
    val receivedAt: Long,
    val pressedAt: Long?,
    /** The press time came from a phone clock that could not be trusted. */
    val clockSuspect: Boolean = false,
) {
    fun toJson(): Map<String, Any?> = mapOf(
        "id" to id, "key" to key, "type" to type, "summary" to summary, "worker" to worker,
        "device" to device, "status" to status, "note" to note, "received" to receivedAt,
        "pressed" to pressedAt, "suspect" to clockSuspect,
    )

    companion object {
        /** Null without an id; texts are capped and absent ones read as empty. */
        fun parse(o: Map<String, Any?>): RequestLine? {
            val id = o.jLong("id") ?: return null
            return RequestLine(
                id = id,
                key = o.jStr("key").orEmpty().cap(64),
                type = o.jStr("type").orEmpty().cap(32),
                summary = o.jStr("summary").orEmpty().cap(200),
                worker = o.jStr("worker").orEmpty().cap(80),
                device = o.jStr("device").orEmpty().cap(60),
                status = o.jStr("status").orEmpty().cap(16),
                note = o.jStr("note").orEmpty().cap(300),
                receivedAt = o.jLong("received") ?: 0,
                pressedAt = o.jLong("pressed"),
                clockSuspect = o.jBool("suspect") == true,
            )
        }
    }
}
