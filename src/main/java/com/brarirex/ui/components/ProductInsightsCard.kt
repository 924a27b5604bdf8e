package com.brarirex.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.brarirex.data.ProductInsights
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa

/** The restock suggestions as text to share, under the shop's name; empty without any. */
fun restockShareText(summary: ProductInsights.Summary?, shopName: String): String {
    val rows = summary?.restock.orEmpty()
    if (rows.isEmpty()) return ""
    return "$shopName — پیشنهادِ دوخت\n" + rows.joinToString("\n") { "• " + it.restockLine() }
}

/** What to make more of, and what sits unsold with its worth; sharing sends the suggestions. */
@Composable
fun ProductInsightsCard(insights: ProductInsights.Summary?, onShare: () -> Unit) {
    if (insights == null || insights.isEmpty()) return
    AppCard {
        if (insights.restock.isNotEmpty()) {
            Text("پیشنهادِ دوخت", style = MaterialTheme.typography.titleMedium)
            insights.restock.forEach { Text(it.restockLine(), style = MaterialTheme.typography.bodySmall) }
            TextButton(onClick = onShare) { Text("فرستادن") }
        }
        if (insights.dead.isNotEmpty()) {
            Text("کالای خوابیده: ${fa(insights.dead.size)} قلم، ${afn(insights.deadValue)}", style = MaterialTheme.typography.titleSmall)
            insights.dead.forEach { Text("${it.name} ${it.size}".trim() + " — ${fa(it.qty)} عدد", style = MaterialTheme.typography.bodySmall) }
        }
    }
}
