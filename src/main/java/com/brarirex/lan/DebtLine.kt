/*
 * Holds one debt-list entry and turns it into a string-keyed map and back; toJson writes the
 * contacted flag under "done", and parse reads it back from that same key.
 */
package com.brarirex.lan

/** One line of a debt list. */
data class DebtLine(
    val customer: String,
    val phone: String,
    val amount: Long,
    val reason: String,
    val contactedToday: Boolean,
) {
    fun toJson(): Map<String, Any?> = mapOf(
        "customer" to customer,
        "phone" to phone,
        "amount" to amount,
        "reason" to reason,
        "done" to contactedToday,
    )

    companion object {
        /** Null for a line that names nobody. */
        fun parse(o: Map<String, Any?>): DebtLine? {
            // Without a customer string, parse returns null; other missing fields fall back to
            // empty text, zero amount and false.
            val customer = o.jStr("customer")?.cap(80) ?: return null
            return DebtLine(
                customer,
                (o.jStr("phone") ?: "").cap(24),
                o.jLong("amount") ?: 0,
                (o.jStr("reason") ?: "").cap(60),
                o.jBool("done") == true,
            )
        }
    }
}
