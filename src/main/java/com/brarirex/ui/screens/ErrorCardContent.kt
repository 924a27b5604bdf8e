/*
 * Lists each forecast in the running-out list as one text line under a bold title and above a
 * fixed footnote, all in the error-container text colour. Reading runningOut.value inside the
 * composable ties it to that State, so the lines are redrawn when the list changes.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.StockForecast
import com.brarirex.ui.format.fa

@Composable
internal fun ErrorCardContent(runningOut: State<List<StockForecast.Forecast>>) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            "مواد رو به اتمام",
            color = MaterialTheme.colorScheme.onErrorContainer,
            fontWeight = FontWeight.Bold,
        )
        // With an empty list only the title and footnote remain.
        runningOut.value.forEach { fc ->
            val days = fc.daysLeft?.let { " — حدود ${it.fa()} روز دیگر تمام می\u200cشود" }
                ?: " — زیرِ حدِ هشدار"
            Text(
                "• ${fc.name}: ${fc.amount.toLong().fa()} ${fc.unit} مانده$days",
                color = MaterialTheme.colorScheme.onErrorContainer,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Text(
            "بر اساسِ مصرفِ ${30.fa()} روزِ گذشته",
            color = MaterialTheme.colorScheme.onErrorContainer,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
