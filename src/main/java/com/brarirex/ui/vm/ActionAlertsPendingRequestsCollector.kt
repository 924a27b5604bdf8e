/*
 * Maps each pending request count to a list of zero or one alert, using the access read from
 * alerts.
 */
package com.brarirex.ui.vm

import kotlinx.coroutines.flow.FlowCollector

class ActionAlertsPendingRequestsCollector(private val collector: FlowCollector<List<Alert>>, private val alerts: ActionAlerts) : FlowCollector<Int> {
    suspend override fun emit(value: Int) {
        // Access is read anew on every count, so a change in access shows up on the next emission.
        val list = listOfNotNull(pendingRequestsAlert(value, alerts.access()))
        collector.emit(list)
    }
}
