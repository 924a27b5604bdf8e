/*
 * Collects all orders from the view model, filters them with searchOrders against the view model's
 * query state, and lists the matches as clickable cards that hand the order to onOpen. The query
 * State itself goes to the search field item, so typing updates the view model's query directly.
 * Filtering is remembered on both the orders list and the query text, so it reruns only when one
 * of them changes.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.data.entities.Order
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.OrderSearchViewModel
import com.brarirex.ui.vm.searchOrders

/** Finds orders by code, design or customer; a found order opens through [onOpen]. */
@Composable
fun OrderSearchScreen(searchVm: OrderSearchViewModel, onBack: () -> Unit, onOpen: (Order) -> Unit) {
    val orders by searchVm.orders.collectAsState()
    val query = searchVm.query
    val found = remember(orders, query.value) { searchOrders(orders, query.value) }
    AppScreen("جستجوی سفارش", onBack) { padding ->
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item { SearchFieldItemContent(query) }
            // The not-found note needs a non-blank query, so an empty search box never shows it,
            // whatever searchOrders returns.
            if (query.value.isNotBlank() && found.isEmpty()) {
                item { Text("سفارشی پیدا نشد", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
            // Each card is keyed by the order id as text.
            items(found, key = { it.id.toString() }) { o ->
                AppCard(Modifier.clickable { onOpen(o) }) {
                    Text("${o.orderCode} — ${o.designTitle}", fontWeight = FontWeight.Bold)
                    if (o.customerName.isNotBlank()) Text(o.customerName)
                    // An unknown status is shown as the first stage's label, through stageLabel's
                    // fallback.
                    Text("${stageLabel(o.status)} • ${fa(o.qty)} عدد")
                }
            }
        }
    }
}
