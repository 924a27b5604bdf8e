/*
 * Lays out one finished-stock item as a row: an optional photo preview, a text column with the
 * name and a one-line stock summary, and a right-aligned column of four buttons. The caller owns
 * the three MutableState targets, and each button's click handler is built from this item plus a
 * target or the invoice callback, so the row itself holds no state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.FinishedStock
import com.brarirex.ui.components.SinglePhotoPicker
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.isShortage
import com.brarirex.ui.format.stockBadge

@Composable
internal fun ColumnScope.FinishedStockCardContent(
    item: FinishedStock,
    onAddToInvoice: (FinishedStock) -> Unit,
    sellTarget: MutableState<FinishedStock?>,
    countTarget: MutableState<FinishedStock?>,
    editTarget: MutableState<FinishedStock?>,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The photo and its 12dp spacer sit in the same branch, so an item with a blank photo name
        // gets neither the preview nor an empty gap.
        if (item.photoFile.isNotBlank()) {
            // Read-only preview of the item's photo
            SinglePhotoPicker(
                fileName = item.photoFile,
                showButtons = false,
                onPicked = { _ -> },
                onCleared = { },
            )
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(12.dp))
        }
        // weight(1f) gives the text column all width left after the photo and buttons, which keeps
        // the buttons against the trailing edge.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            Text(
                text = item.name,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = buildString {
                    append(stockBadge(item.qty))
                    append(" عدد")
                    // The size segment is skipped when blank, so an item without a size shows only
                    // the quantity and unit-cost parts.
                    if (item.size.isNotBlank()) append(" • سایز ").append(item.size)
                    append(" • بهای هر عدد ").append(afn(item.avgCost))
                },
                style = MaterialTheme.typography.labelSmall,
                color = if (isShortage(item.qty)) MaterialTheme.colorScheme.error
                else MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // Each onClick is an action object built per item, so sell, count and edit each get
            // the tapped item together with their own target state.
            Button(onClick = SellStockAction(item, sellTarget)) {
                Text("فروش سریع", fontWeight = FontWeight.SemiBold)
            }
            TextButton(onClick = AddToInvoiceAction(onAddToInvoice, item)) { Text("به فاکتور") }
            TextButton(onClick = CountStockAction(item, countTarget)) { Text("شمارش") }
            TextButton(onClick = EditStockAction(item, editTarget)) { Text("ویرایش") }
        }
    }
}
