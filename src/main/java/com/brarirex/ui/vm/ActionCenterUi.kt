/*
 * Wraps the alert list and recomputes its counts on every read, so an empty list reads as all
 * clear.
 */
package com.brarirex.ui.vm

data class ActionCenterUi(val alerts: List<Alert> = emptyList()) {
    val urgent: Int get() = alerts.count { it.severity == AlertSeverity.URGENT }
    val warn: Int get() = alerts.count { it.severity == AlertSeverity.WARN }
    val total: Int get() = alerts.size
    val allClear: Boolean get() = alerts.isEmpty()
}
