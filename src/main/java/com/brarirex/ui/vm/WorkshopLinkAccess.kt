package com.brarirex.ui.vm

/**
 * Who may handle the requests that workers' phones send, and who may run the hub. The manager may
 * do everything; others decide a request when they hold the feature its work belongs to.
 */
object WorkshopLinkAccess {
    /** The feature a request of [type] belongs to: attendance for check-ins and check-outs, sewing for finished work. */
    private fun featureOf(type: String): Feature? = when (type) {
        "ATTENDANCE_IN", "ATTENDANCE_OUT" -> Feature.ATTENDANCE
        "SEWING_DONE" -> Feature.SEWING
        else -> null
    }

    /** Whether [access] sees the pending requests at all. */
    fun seesRequests(access: Access): Boolean = access.has(Feature.ATTENDANCE) || access.has(Feature.SEWING)

    /** Whether [access] may approve or reject a request of [type]; a note goes to whoever sees the requests. */
    fun canDecide(access: Access, type: String): Boolean = featureOf(type)?.let(access::has) ?: seesRequests(access)

    fun canRunHub(access: Access): Boolean = access.isManager
}
