package com.brarirex.data.entities

/** An issued document (invoice, receipt, …), unique by [number]. */
data class Document(
    val id: Long = 0,
    val number: String,
    val type: String,
    val partyName: String,
    val amount: Long,
    val refId: String,
    val note: String = "",
    val at: Long = com.brarirex.util.nowMillis(),
)
