/*
 * Adapts a snapshot flow into an alert flow by passing each snapshot through
 * ActionAlertsFinancialHealthCollector.
 */
package com.brarirex.ui.vm

import com.brarirex.data.FinancialHealth
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each health snapshot becomes exactly one alert list.
 */
class ActionAlertsFinancialHealthFlow(private val source: Flow<FinancialHealth.Snapshot>) : Flow<List<Alert>> {
    override suspend fun collect(collector: FlowCollector<List<Alert>>) {
        // Each collect call starts a new collection of source.
        source.collect(ActionAlertsFinancialHealthCollector(collector))
    }
}
