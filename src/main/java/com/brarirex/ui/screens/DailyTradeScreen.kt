/*
 * A menu screen of four cards, each passing a tap to one navigation callback: buying materials, a
 * new sale, a return to a supplier, and the finished-goods stock with its sales. It holds no
 * state; the caller decides what each callback opens.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen

/** The day's trade in one place: buying, a new sale, a return to a supplier and the sales. */
@Composable
fun DailyTradeScreen(
    onProcurement: () -> Unit,
    onNewSale: () -> Unit,
    onPurchaseReturn: () -> Unit,
    onSalesHistory: () -> Unit,
    onBack: () -> Unit,
) {
    AppScreen("خرید و فروشِ روزانه", onBack) { pad ->
        Column(Modifier.fillMaxSize().padding(pad).padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The tiles are laid out top to bottom in the order of these calls.
            TradeTile("خرید مواد", "ثبتِ خرید و ورودِ مواد به انبار", onProcurement)
            TradeTile("فروشِ تازه", "فاکتورِ فروشِ کالای آماده", onNewSale)
            TradeTile("برگشت از خرید", "پس دادنِ مواد به فروشنده", onPurchaseReturn)
            TradeTile("انبارِ کالای آماده و فروش‌ها", "موجودی، فروش‌های اخیر و برگشت", onSalesHistory)
        }
    }
}

@Composable
private fun TradeTile(title: String, hint: String, onClick: () -> Unit) {
    // The whole card is the click target; the title and hint are plain text below it.
    AppCard(Modifier.clickable(onClick = onClick)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(hint, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
