/*
 * Adapts a flow of forecast results into a flow of alert lists by wrapping each downstream
 * collector at collection time.
 */
package com.brarirex.ui.vm

import com.brarirex.work.DeliveryForecast

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionAlertsDeliveryRiskFlow(private val upstream: Flow<DeliveryForecast.Result>) : Flow<List<Alert>> {
    override suspend fun collect(collector: FlowCollector<List<Alert>>) {
        upstream.collect(ActionAlertsDeliveryRiskCollector(collector))
    }
}
