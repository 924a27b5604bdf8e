/*
 * Adapts a downstream collector of alert lists so that each debt follow-up plan it receives
 * becomes a list of at most one alert, which is then emitted downstream. Only rows in the plan's
 * today list that are not yet contacted today count. When there are none, an empty list is still
 * emitted, so every plan yields exactly one emission.
 */
package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet

import com.brarirex.data.DebtFollowUp
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa

import kotlinx.coroutines.flow.FlowCollector

fun ActionAlertsDebtFollowUpCollector(collector: FlowCollector<List<Alert>>) = object : FlowCollector<DebtFollowUp.Plan> {
    override suspend fun emit(value: DebtFollowUp.Plan) {
        return collector.emit(run<List<Alert>> {
            val uncontacted: List<com.brarirex.data.DebtFollowUp.Row> = value.today.filter { it.contactedToday.not() }
            buildList {
                if (uncontacted.isNotEmpty()) {
                    // This is the first uncontacted row in the order of value.today, and it is
                    // named in the detail text. The list is not re-sorted here.
                    val urgent: com.brarirex.data.DebtFollowUp.Row = uncontacted.first()
                    // Any broken promise or late installment among the uncontacted rows raises the
                    // whole alert to URGENT. For example, three rows with one LATE_INSTALLMENT
                    // give URGENT; otherwise the alert is WARN.
                    val hasBroken: Boolean = uncontacted.any { it.reason == DebtFollowUp.Reason.BROKEN_PROMISE || it.reason == DebtFollowUp.Reason.LATE_INSTALLMENT }
                    this.add(Alert(
                    id = "debt_follow_up",
                    severity = (if (hasBroken) AlertSeverity.URGENT else AlertSeverity.WARN), 
                    icon = Icons.Default.AccountBalanceWallet, 
                    title = "\u0627\u0645\u0631\u0648\u0632 ${fa(uncontacted.size)} \u0646\u0641\u0631 \u0631\u0627 \u0628\u0631\u0627\u06cc \u0637\u0644\u0628 \u067e\u06cc\u06af\u06cc\u0631\u06cc \u06a9\u0646\u06cc\u062f", 
                    detail = "\u062c\u0645\u0639\u0627\u064b ${afn(uncontacted.sumOf { it.debtor.amount })} \u2014 \u0627\u0648\u0644: ${urgent.debtor.name} (${urgent.reason.label})", 
                    route = "debt_follow_up"
                ))
                }
            }
        })
    }
}
