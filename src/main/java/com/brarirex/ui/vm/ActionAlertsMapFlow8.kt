package com.brarirex.ui.vm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Sends one alert list for each pending count from upstream.
 */
class ActionAlertsMapFlow8(private val upstream: Flow<Int>, private val alerts: ActionAlerts) : Flow<List<Alert>> {
    override suspend fun collect(collector: FlowCollector<List<Alert>>) {
        upstream.collect(ActionAlertsMapFlow8Collector(collector, alerts))
    }
}
