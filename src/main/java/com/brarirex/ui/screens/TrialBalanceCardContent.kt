/*
 * Renders the trial-balance card body from a TrialBalance state: a bold status line, a divider,
 * then one StatRow per account row. The status line depends on balanced. When it is true, only
 * totalDebit is shown, as the total of each side. Otherwise both totals are shown as unequal.
 * Amounts are formatted with afn().
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import com.brarirex.ui.format.afn
import com.brarirex.ui.vm.TrialBalance

/** The "Trial balance" section content (status line, divider, one [StatRow] per account). */
internal fun trialBalanceCardContent(tb: State<TrialBalance>): @Composable ColumnScope.() -> Unit =
    {
        Text(
            if (tb.value.balanced) {
                "دفترها تراز است — جمع هر طرف: ${tb.value.totalDebit.afn()}"
            } else {
                "عدم تراز! بدهکار ${tb.value.totalDebit.afn()} ≠ بستانکار ${tb.value.totalCredit.afn()}"
            },
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
            color = if (tb.value.balanced) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.error
            },
        )
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        for (r in tb.value.rows) {
            // A negative shown amount, such as -500, gets the error color. Passing null leaves
            // StatRow's default color.
            StatRow(
                label = "${r.label} (${r.code})",
                value = r.shown.afn(),
                valueColor = if (r.shown < 0) MaterialTheme.colorScheme.error else null,
            )
        }
    }
