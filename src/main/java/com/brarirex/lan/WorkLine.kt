/*
 * Carries one work line between devices as a string-keyed map: toJson writes it with short keys
 * and parse reads the same keys back.
 */
package com.brarirex.lan

/** A work line as it travels between devices. */
data class WorkLine(
    val id: Long,
    val orderCode: String,
    val designCode: String,
    val qty: Int,
    val unitWage: Long,
    val createdAt: Long,
) {
    fun toJson(): Map<String, Any?> = mapOf(
        "id" to id,
        "order" to orderCode,
        "design" to designCode,
        "qty" to qty,
        "wage" to unitWage,
        "at" to createdAt,
    )

    companion object {
        fun parse(o: Map<String, Any?>): WorkLine? {
            // A map without an id that jLong can read yields null, so WorkerView.parse, which uses
            // mapNotNull, drops that line.
            val id = o.jLong("id") ?: return null
            // Missing fields fall back to empty text or zero, and both codes pass through cap(40).
            return WorkLine(
                id        = id,
                orderCode = (o.jStr("order") ?: "").cap(40),
                designCode = (o.jStr("design") ?: "").cap(40),
                qty       = o.jInt("qty") ?: 0,
                unitWage  = o.jLong("wage") ?: 0L,
                createdAt = o.jLong("at") ?: 0L,
            )
        }
    }
}
