package com.brarirex.lan

/** One sewing job of a worker, as the hub hands it to a first-version phone linked by host and code. */
data class RemoteWork(
    val id: Long,
    val orderCode: String,
    val qty: Int,
    val unitWage: Long,
    val status: String,
    val createdAt: Long,
) {
    fun toJson(): Map<String, Any?> = mapOf(
        "id" to id, "order" to orderCode, "qty" to qty, "wage" to unitWage, "status" to status, "at" to createdAt,
    )
}
