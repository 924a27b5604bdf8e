/*
 * Shows the purchase plan as a scrolling list built from the view model's rows state. Each row
 * becomes a card with its stock, an optional minimum and its days of cover, plus warnings when
 * stock runs low. The button at the top only calls onOpenProcurement, and the screen itself
 * changes nothing.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.brarirex.ui.components.AddButton
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.components.WarningLine
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.PurchasePlanViewModel

/** The purchase plan: each material to buy with its stock, minimum and days of cover; buying opens procurement. */
@Composable
fun PurchasePlanScreen(viewModel: PurchasePlanViewModel, onOpenProcurement: () -> Unit, onBack: () -> Unit) {
    // Collected as Compose state, so every new rows value recomposes the list.
    val rows by viewModel.rows.collectAsState()
    AppScreen("برنامهٔ خرید", onBack) { pad ->
        LazyColumn(
            Modifier.fillMaxSize().padding(pad).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item { AddButton("ثبتِ خرید", onOpenProcurement, Modifier.fillMaxWidth()) }
            if (rows.isEmpty()) item { Text("فعلاً چیزی برای خرید نیست.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            // The key joins name and unit with a bar, so the same material in two units gets two
            // cards. Rows must therefore be unique by name and unit, because lazy list keys must
            // not repeat.
            items(rows, key = { it.name + "|" + it.unit }) { r ->
                AppCard {
                    Text(r.name, style = MaterialTheme.typography.titleMedium)
                    // The minimum part is added only when minLevel is above zero, so a zero
                    // minimum means there is no minimum. For example, stock 5 with minimum 0 shows
                    // only "stock: 5".
                    Text("موجودی: ${fa(r.stock)} ${r.unit}" + if (r.minLevel > 0.0) " — حداقل: ${fa(r.minLevel)} ${r.unit}" else "")
                    val days = r.daysOfCover
                    // A null days of cover shows neither the warning nor the plain line.
                    // runsOutSoon only chooses the warning over the plain text.
                    if (r.runsOutSoon && days != null) WarningLine("با این مصرف ${fa(days)} روزِ دیگر تمام می‌شود")
                    else if (days != null) Text("بسنده برای ${fa(days)} روز", style = MaterialTheme.typography.bodySmall)
                    // Checked apart from the days of cover, so one card can show both warnings.
                    // Stock equal to the minimum already counts as below it.
                    if (r.minLevel > 0.0 && r.stock <= r.minLevel) WarningLine("زیرِ حداقلِ موجودی")
                }
            }
        }
    }
}
