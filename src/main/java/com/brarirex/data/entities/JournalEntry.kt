package com.brarirex.data.entities

/** The head of a journal entry; its lines are [JournalLine]s with this id. */
data class JournalEntry(
    val id: Long = 0,
    val memo: String,
    val refType: String,
    val refId: String,
    val at: Long = com.brarirex.util.nowMillis(),
)
