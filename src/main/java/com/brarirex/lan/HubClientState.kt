package com.brarirex.lan

/** The LAN client's displayable state. */
data class HubClientState(
    val paired: Boolean = false,
    val role: HubRole? = null,
    val person: String = "",
    val hubName: String = "",
    val hubVersion: String = "",
    val host: String = "",
    val snapshot: HubSnapshot? = null,
    val lastSyncAt: Long? = null,
    val connected: Boolean = false,
    val syncing: Boolean = false,
    val outbox: List<OutboxItem> = emptyList(),
    /** A Persian problem line to show (null when all is well). */
    val problem: String? = null,
    /** True when no hub is paired yet. */
    val needsPairing: Boolean = false,
    /** True while pairing is waiting for approval. */
    val waitingApproval: Boolean = false,
    /** True when the hub is read-only. */
    val hubReadOnly: Boolean = false,
) {
    val pending: Int get() = Outbox.pendingCount(outbox)
}
