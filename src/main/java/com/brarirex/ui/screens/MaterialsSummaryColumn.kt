/*
 * Renders the home screen's materials block from a single HomeSummary state: a heading, one bold
 * line that joins the item count and the stock value, and a warning line when low-stock items
 * exist. Reading summary.value inside the composable makes it recompose whenever that state
 * changes.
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

import com.brarirex.ui.components.WarningLine
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.HomeSummary

@Composable
internal fun MaterialsSummaryColumn(summary: State<HomeSummary>) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("انبار مواد", color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.labelLarge)
        Text(
            "${summary.value.materialItems.fa()} قلم • ارزش ${summary.value.materialValue.afn()}",
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
        )
        // A count of zero or below adds no warning line, so the column then holds only the heading
        // and the summary line.
        if (summary.value.lowStockCount > 0) {
            WarningLine("${summary.value.lowStockCount.fa()} قلم موجودی کم دارد")
        }
    }
}
