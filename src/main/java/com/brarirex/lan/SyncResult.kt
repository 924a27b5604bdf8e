package com.brarirex.lan

/** The sealed result of one exchange, as the phone sees it. */
sealed interface SyncResult {
    data class Ok(val reply: SyncReply, val offsetMs: Long) : SyncResult
    data class Unpaired(val message: String) : SyncResult
    data class Blocked(val message: String) : SyncResult
    data class Unreachable(val message: String) : SyncResult
    data class Failed(val message: String) : SyncResult
    /**
     * Clock carries the hub's serverTime instead of a message, so the caller gets the hub's clock
     * value itself.
     */
    data class Clock(val serverTime: Long) : SyncResult
}
