/*
 * Renders one flat, outlined card in a lazy list that shows the count and the total of open wages
 * from a shared DashboardStats state. The class only holds that State, and its composable invoke
 * reads the current stats each time it draws. A label column sits at one end of a row and the
 * formatted total at the other.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.ui.format.afn
import com.brarirex.ui.vm.DashboardStats

/**
 * Open-wages card. Shows how many tailor wages are still unsettled and
 * their total; the total is drawn in the error colour while above zero.
 */
internal class DashboardWagesItem(
    private val state: State<DashboardStats>,
) {
    /**
     * The extension receiver means this can only be called where a LazyItemScope is in scope, such
     * as inside a lazy list item block, with this object also in scope.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Card(
            Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface,
            ),
            elevation = CardDefaults.cardElevation(0.dp),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
        ) {
            // The delegated read happens inside the Card content, so a new DashboardStats value
            // recomposes this content.
            val stats by state
            // SpaceBetween puts the label column at the start and the total at the end; in a
            // right-to-left layout the two sides swap.
            Row(
                Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column {
                    Text("کارمزد تسویه‌نشده خیاط‌ها", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                    // The count is inserted unformatted, so zero open wages still shows "0" before
                    // the suffix.
                    Text(
                        "${stats.openWagesCount} مورد",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // The total goes through afn for display. A total of 0 or a negative total uses
                // primary, and a total of 1 or more uses error.
                Text(
                    afn(stats.openWagesTotal),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge,
                    color = if (stats.openWagesTotal > 0) MaterialTheme.colorScheme.error
                    else MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}
