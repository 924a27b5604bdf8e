/*
 * Renders the workshop load view from the view model's ui state. It shows a card of open-order
 * counts per pipeline stage, then one card per tailor with work in hand and the estimated days it
 * will take, then the orders forecast to finish after their due date. Every new ui value
 * recomposes all three sections.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.OrderPipeline
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.WorkshopLoadViewModel

/** How loaded the workshop is: open orders per stage, each tailor's work in hand, and orders that will miss their date. */
@Composable
fun WorkshopLoadScreen(vm: WorkshopLoadViewModel, onBack: () -> Unit) {
    // collectAsState turns the view model's flow into Compose state, so each emission recomposes
    // this screen.
    val ui by vm.ui.collectAsState()
    // Read into a local val so the null checks below can smart-cast it. While it is null, the
    // tailor section shows only the empty message and the late section stays hidden.
    val forecast = ui.forecast
    AppScreen("بار کارگاه", onBack) { pad ->
        LazyColumn(Modifier.padding(pad), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                AppCard {
                    Text("سفارش‌های باز", fontWeight = FontWeight.SemiBold)
                    // zip pairs stages with counts by position and stops at the shorter list, so a
                    // count list shorter than STAGES drops the last stages.
                    OrderPipeline.STAGES.zip(ui.stageCounts).forEach { (stage, n) -> Text("${stage.label}: ${fa(n)}") }
                }
            }
            item { Text("خیاط‌ها", style = MaterialTheme.typography.titleMedium) }
            if (forecast == null || forecast.tailors.isEmpty()) item { Text("کاری در دستِ خیاط‌ها نیست.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            // The t: and late: prefixes keep tailor keys apart from order keys, since both lists
            // share one LazyColumn.
            items(forecast?.tailors.orEmpty(), key = { "t:" + it.tailor }) { t ->
                AppCard {
                    Text(t.tailor, fontWeight = FontWeight.SemiBold)
                    // Days of work are rounded up, so 2.1 shows as 3. A null daysOfWork shows the
                    // unknown-speed text instead.
                    Text(
                        "در دست ${fa(t.inHand)} عدد · " + (t.daysOfWork?.let { "حدود ${fa(Math.ceil(it).toLong())} روز کار" } ?: "سرعتِ کار معلوم نیست"),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            if (forecast != null && !forecast.hasData) item { Text("در ${fa(com.brarirex.work.DeliveryForecast.WINDOW_DAYS)} روزِ گذشته دوختی تمام نشده؛ پیش‌بینی ممکن نیست.", style = MaterialTheme.typography.bodySmall) }
            // isNullOrEmpty is true for a null forecast too, so the header appears only when there
            // is at least one late order.
            if (!forecast?.atRisk.isNullOrEmpty()) item { Text("دیر می‌رسد", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.error) }
            items(forecast?.atRisk.orEmpty(), key = { "late:" + it.order.id }) { late ->
                AppCard {
                    Text("${late.order.orderCode} · ${late.order.designTitle}", fontWeight = FontWeight.SemiBold)
                    Text("آماده حدود ${PersianDate.short(late.readyAt)} — ${fa(late.lateDays)} روز دیرتر از موعد", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
