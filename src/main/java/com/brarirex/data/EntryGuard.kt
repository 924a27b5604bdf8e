package com.brarirex.data

/** Second thoughts before an entry is saved: each warning is shown and the user confirms or edits. */
object EntryGuard {
    /** One reason to look again at an entry before it is saved. */
    data class Warning(val text: String)
}
