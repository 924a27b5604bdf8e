/*
 * Draws the payroll summary text inside a padded column: a bold month title, a line with the
 * monthly and paid totals, and a remaining-balance line. All three texts share one color, chosen
 * by whether unpaidCount is above zero. Money amounts are formatted through afn and the count
 * through fa.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.PayrollUi

@Composable
internal fun ColumnScope.PayrollSummaryContent(uiState: State<PayrollUi>) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // These on-container colors pair with the container colors that PayrollSummaryItem picks
        // by the same unpaidCount test, which keeps the text readable on the card.
        val summaryColor = if (uiState.value.unpaidCount > 0) {
            MaterialTheme.colorScheme.onTertiaryContainer
        } else {
            MaterialTheme.colorScheme.onPrimaryContainer
        }

        Text(
            text = "حقوق ${uiState.value.monthLabel}",
            color = summaryColor,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )

        Text(
            text = "جمعِ ماهانه ${afn(uiState.value.monthlyTotal)} • پرداخت‌شده ${afn(uiState.value.paidTotal)}",
            color = summaryColor,
            style = MaterialTheme.typography.bodySmall
        )

        // When unpaidCount is zero or below, a fixed all-paid message replaces this line, so
        // remainingTotal is not shown in that case.
        val remainingText = if (uiState.value.unpaidCount > 0) {
            "باقی‌مانده ${afn(uiState.value.remainingTotal)} برای ${fa(uiState.value.unpaidCount)} نفر"
        } else {
            "حقوقِ همه پرداخت شده است"
        }

        Text(
            text = remainingText,
            color = summaryColor,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
