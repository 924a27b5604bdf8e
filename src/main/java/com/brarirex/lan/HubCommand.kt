package com.brarirex.lan

/**
 * The commands a phone may send to the hub.
 *
 * [roles] is who may make the request at all: workers file sewing, attendance
 * and notes; approving, rejecting and following up on debts are the owner's.
 *
 * [queues] is true for every command a worker may send.
 */
enum class HubCommand(val wire: String, val roles: Set<HubRole>) {
    SEWING_DONE("SEWING_DONE", setOf(HubRole.WORKER)),
    ATTENDANCE_IN("ATTENDANCE_IN", setOf(HubRole.WORKER)),
    ATTENDANCE_OUT("ATTENDANCE_OUT", setOf(HubRole.WORKER)),
    NOTE("NOTE", setOf(HubRole.WORKER)),

    APPROVE_REQUEST("APPROVE_REQUEST", setOf(HubRole.OWNER)),
    REJECT_REQUEST("REJECT_REQUEST", setOf(HubRole.OWNER)),
    DEBT_FOLLOW_UP("DEBT_FOLLOW_UP", setOf(HubRole.OWNER)),
    ;

    /**
     * Roles gate who may send; queueing follows from them, so adding a role to a command can
     * change whether it queues.
     */
    val queues: Boolean get() = HubRole.WORKER in roles

    companion object {
        /**
         * Matching is exact and case-sensitive; an unknown wire name or null gives null rather
         * than a default command.
         */
        fun of(wire: String?): HubCommand? = entries.find { it.wire == wire }
    }
}
