package com.brarirex.data.entities

/** A debit or credit to one account within the entry [entryId]. */
data class JournalLine(
    val id: Long = 0,
    val entryId: Long,
    val account: String,
    val debit: Long = 0,
    val credit: Long = 0,
)
