/*
 * Builds a padded production summary inside a Column: a heading, one row of five stage counts, a
 * thin divider and a line with the recorded sales count. Every figure is read through state.value
 * during composition, so Compose recomposes this content whenever the State receives a new
 * DashboardStats.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.DashboardStats

internal class ProductionStatusContent(private val state: State<DashboardStats>) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(16.dp),
        ) {
            Text("وضعیت تولید", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            // With fillMaxWidth, SpaceBetween puts the first and last StageStat at the row edges
            // and divides the leftover width evenly between the five entries. Top alignment keeps
            // entries of different heights level at their tops.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                StageStat("انبار", state.value.inStock)
                StageStat("برش", state.value.cutting)
                StageStat("دوخت", state.value.sewing)
                StageStat("نظارت", state.value.review)
                StageStat("آماده\u0654 فروش", state.value.readyPieces)
            }
            HorizontalDivider(thickness = 0.5.dp)
            Text(
                text = "فروش‌های ثبت‌شده تا امروز: ${state.value.salesCount.fa()} مورد",
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
