/*
 * Exposes a recurring-expense list flow as an alert-list flow. Each collection collects the source
 * through ActionAlertsRecurringExpenseCollector and yields one alert list per source emission.
 */
package com.brarirex.ui.vm

import com.brarirex.data.entities.RecurringExpense
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionAlertsRecurringExpenseFlow(private val source: Flow<List<RecurringExpense>>) : Flow<List<Alert>> {
    override suspend fun collect(collector: FlowCollector<List<Alert>>) {
        source.collect(ActionAlertsRecurringExpenseCollector(collector))
    }
}
