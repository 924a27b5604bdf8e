/*
 * Shows the month label and one card per stat entry from PerformanceViewModel, each with orders
 * done, pieces done and wage earned, or a note when the list is empty.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.PerformanceViewModel

/** Each tailor's finished sewing this month: orders, pieces and the wage earned. */
@Composable
fun PerformanceScreen(vm: PerformanceViewModel, onBack: () -> Unit) {
    val stats by vm.stats.collectAsState()
    val month by vm.monthLabel.collectAsState()
    AppScreen(title = "کارکرد خیاط‌ها", onBack = onBack) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { Text(month, style = MaterialTheme.typography.titleSmall) }
            if (stats.isEmpty()) item { Text("این ماه کاری تمام نشده.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            // Entries are keyed by label, so labels must be distinct for the list's keys.
            items(stats, key = { it.label }) { s ->
                AppCard {
                    Text(s.label, style = MaterialTheme.typography.titleSmall)
                    Text("${fa(s.ordersDone)} سفارش • ${fa(s.piecesDone)} عدد • کارمزد ${afn(s.earned)}")
                }
            }
        }
    }
}
