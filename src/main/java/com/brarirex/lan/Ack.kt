/*
 * Carries a host's verdict on a worker's pushed request; toJson gives the map form sent out, and
 * parse rebuilds an Ack from such a map.
 */
package com.brarirex.lan

/**
 * A host tells a worker what happened to its pushed request.
 */
data class Ack (
    /** The key being acknowledged. */
    val key: String,
    val status: AckStatus,
    /** Why it was rejected, if it was. */
    val reason: String = "",
    val ref: Long = 0L,
) {
    fun toJson(): Map<String, Any?> = mapOf(
        "key" to key,
        "status" to status.name,
        "reason" to reason,
        "ref" to ref,
    )

    companion object {

        /** Parse & bound an inbound Ack. */
        fun parse(o: Map<String, Any?>): Ack? {
            val key = jStr(o, "key")?.let { cap(it, 64) } ?: return null
            // A missing status becomes an empty string, which makes valueOf throw just like any
            // other non-enum name, so the whole Ack is refused.
            val status = try {
                AckStatus.valueOf(jStr(o, "status") ?: "")
            } catch (_: Throwable) {
                return null
            }
            val reason = cap(jStr(o, "reason") ?: "", 300)
            val ref = jLong(o, "ref") ?: 0L

            return Ack(key, status, reason, ref)
        }
    }
}
