/*
 * Adapts a flow of pending request counts into alert lists, passing the ActionAlerts instance to
 * each wrapping collector.
 */
package com.brarirex.ui.vm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionAlertsPendingRequestsFlow(private val upstream: Flow<Int>, private val alerts: ActionAlerts) : Flow<List<Alert>> {
    override suspend fun collect(collector: FlowCollector<List<Alert>>) {
        upstream.collect(ActionAlertsPendingRequestsCollector(collector, alerts))
    }
}
