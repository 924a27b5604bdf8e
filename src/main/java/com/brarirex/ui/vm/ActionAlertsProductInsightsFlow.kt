/*
 * Adapts a flow of insights summaries into alert lists by wrapping each downstream collector when
 * collected.
 */
package com.brarirex.ui.vm

import com.brarirex.data.ProductInsights

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionAlertsProductInsightsFlow(private val upstream: Flow<ProductInsights.Summary>) : Flow<List<Alert>> {
    override suspend fun collect(collector: FlowCollector<List<Alert>>) {
        upstream.collect(ActionAlertsProductInsightsCollector(collector))
    }
}
