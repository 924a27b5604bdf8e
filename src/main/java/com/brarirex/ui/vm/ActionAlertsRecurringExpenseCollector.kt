/*
 * Collapses the recurring expenses not yet posted this month into at most one alert that carries
 * their count and summed amount. It emits a list downstream for every incoming expense list.
 */
package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EventRepeat
import com.brarirex.data.entities.RecurringExpense
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import kotlinx.coroutines.flow.FlowCollector

class ActionAlertsRecurringExpenseCollector(private val downstream: FlowCollector<List<Alert>>) : FlowCollector<List<RecurringExpense>> {
    override suspend fun emit(value: List<RecurringExpense>) {
        val ym = currentYm()
        // An expense is due only when it is enabled and its lastPostedYm is below currentYm().
        // With no due expenses, an empty list is emitted.
        val due = value.filter { it.enabled && it.lastPostedYm < ym }
        val out = buildList<Alert> {
            if (due.isNotEmpty()) add(
                Alert("recurring_due", AlertSeverity.WARN, Icons.Default.EventRepeat,
                    "${fa(due.size)} هزینهٔ ثابتِ این ماه ثبت نشده",
                    "جمعاً ${afn(due.sumOf { it.amount })} — تا ثبت نشود سودِ این ماه بیشتر از واقعیت است",
                    "recurring"))
        }
        downstream.emit(out)
    }
}
