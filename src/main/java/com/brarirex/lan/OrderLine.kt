package com.brarirex.lan

/** One order row. [parse] caps the length of every text field it reads. */
data class OrderLine(
    val code: String,
    val customer: String,
    val stage: String,
    val dueDate: Long,
    val createdAt: Long,
) {
    /** Keys are emitted in this fixed order. */
    fun toJson(): Map<String, Any> =
        mapOf("code" to code, "customer" to customer, "stage" to stage, "due" to dueDate, "at" to createdAt)

    companion object {
        fun parse(o: Map<String, Any?>): OrderLine? {
            // A row without a code is dropped entirely. Missing text fields become empty strings,
            // and missing times become 0.
            val code = o.jStr("code")?.cap(40) ?: return null
            return OrderLine(
                code = code,
                customer = o.jStr("customer").orEmpty().cap(80),
                stage = o.jStr("stage").orEmpty().cap(40),
                dueDate = o.jLong("due") ?: 0,
                createdAt = o.jLong("at") ?: 0,
            )
        }
    }
}
