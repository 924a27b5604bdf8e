package com.brarirex.ui.vm

import com.brarirex.data.DebtFollowUp

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each debt follow-up plan to its alerts. */
class SpecialMap1(private val unsafeTransform: Flow<DebtFollowUp.Plan>) : Flow<List<Alert>> {
    /**
     * Each plan from upstream produces exactly one alert list.
     */
    override suspend fun collect(collector: FlowCollector<List<Alert>>) =
        unsafeTransform.collect(ActionAlertsSpecialMap1Collector(collector))
}
