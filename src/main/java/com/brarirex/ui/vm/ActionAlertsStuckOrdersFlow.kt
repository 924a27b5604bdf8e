package com.brarirex.ui.vm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each element of the untyped source reaches ActionAlertsStuckOrdersCollector through an unchecked cast,
 * without a type check.
 */
class ActionAlertsStuckOrdersFlow(private val source: Flow<*>) : Flow<List<Alert>> {
    override suspend fun collect(collector: FlowCollector<List<Alert>>) {
        @Suppress("UNCHECKED_CAST")
        source.collect(ActionAlertsStuckOrdersCollector(collector) as FlowCollector<Any?>)
    }
}
