/*
 * Wraps an upstream flow of debt follow-up plans into a flow that emits one alert list per plan.
 */
package com.brarirex.ui.vm

import com.brarirex.data.DebtFollowUp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each debt follow-up plan to its alerts. */
class ActionAlertsDebtFollowUpFlow(private val upstream: Flow<DebtFollowUp.Plan>) : Flow<List<Alert>> {
    /**
     * Each collect starts a fresh upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<List<Alert>>) =
        upstream.collect(ActionAlertsDebtFollowUpCollector(collector))
}
