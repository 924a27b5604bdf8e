/*
 * Maps a financial-health snapshot's signals to alerts and emits one list per snapshot. The first
 * when on the signal kind picks the severity and icon. The second when picks the title, and
 * signalText supplies the body. Any kind outside the six listed ones produces no alert.
 */
package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.TrendingDown
import androidx.compose.material.icons.filled.AccountBalance
import com.brarirex.data.FinancialHealth
import com.brarirex.ui.components.signalText
import com.brarirex.ui.format.fa
import kotlinx.coroutines.flow.FlowCollector

class ActionAlertsFinancialHealthCollector(private val downstream: FlowCollector<List<Alert>>) : FlowCollector<FinancialHealth.Snapshot> {
    override suspend fun emit(value: FinancialHealth.Snapshot) {
        val out = value.signals.mapNotNull { sig ->
            // severity is bucketed on the signal's kind (URGENT/WARN/INFO)
            val (sev, icon) = when (sig.kind) {
                FinancialHealth.Kind.NET_NEGATIVE -> AlertSeverity.URGENT to Icons.Default.AccountBalance
                FinancialHealth.Kind.DEBT_OVER_CASH_AND_RECEIVABLE -> AlertSeverity.URGENT to Icons.Default.AccountBalance
                FinancialHealth.Kind.COVER_SHORT -> AlertSeverity.URGENT to Icons.Default.AccountBalance
                FinancialHealth.Kind.SALES_DROP -> AlertSeverity.WARN to Icons.AutoMirrored.Filled.TrendingDown
                FinancialHealth.Kind.DEBT_OVER_CASH -> AlertSeverity.INFO to Icons.Default.AccountBalance
                FinancialHealth.Kind.COVER_LOW -> AlertSeverity.INFO to Icons.Default.AccountBalance
                else -> return@mapNotNull null // rising sales: signal only, no alert
            }
            // The id lowercases the kind name, so SALES_DROP gives finance_sales_drop; every alert
            // points at the finance destination string.
            Alert("finance_${sig.kind.name.lowercase()}", sev, icon,
                when (sig.kind) {
                    FinancialHealth.Kind.NET_NEGATIVE -> "بدهی از کلِ دارایی بیشتر است"
                    FinancialHealth.Kind.DEBT_OVER_CASH_AND_RECEIVABLE -> "بدهی از نقد و طلب بیشتر است"
                    FinancialHealth.Kind.DEBT_OVER_CASH -> "نقد از بدهی‌ها کمتر است"
                    // Only the cover-short and sales-drop titles embed the signal's value through
                    // fa. The empty fallback is never reached, because the first when has already
                    // dropped every other kind.
                    FinancialHealth.Kind.COVER_SHORT -> "نقد فقط ${fa(sig.value)} روز هزینه را می‌دهد"
                    FinancialHealth.Kind.COVER_LOW -> "نقد کمتر از یک ماه هزینه را می‌دهد"
                    FinancialHealth.Kind.SALES_DROP -> "فروش ${fa(sig.value)}٪ افت کرده"
                    else -> ""
                },
                signalText(sig),
                "finance")
        }
        // The list is emitted even when it is empty, so downstream receives a result for every
        // snapshot.
        downstream.emit(out)
    }
}
