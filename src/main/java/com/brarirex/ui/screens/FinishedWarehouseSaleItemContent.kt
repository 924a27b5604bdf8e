/*
 * Draws one row of a lazy list of finished-warehouse sales, picking the sale by index from the
 * given list. The row shows quantity, product, an optional info line and the total. Its return
 * button does not process a return itself: it only stores the chosen sale in the shared
 * returnTarget state, for other code to act on.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.FinishedSale
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa

class FinishedWarehouseSaleItemContent(
    private val items: List<FinishedSale>,
    private val returnTarget: androidx.compose.runtime.MutableState<FinishedSale?>
) : @Composable (androidx.compose.foundation.lazy.LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
    // The index must lie within items, or the lookup throws.
    val sale = items[index]
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text("${sale.qty.fa()} عدد «${sale.productName}»", style = MaterialTheme.typography.bodyMedium)
            // Joins up to two parts with a bullet: the customer name if it is not blank, and a
            // returned-quantity note only when returnedQty is above zero. With both parts absent,
            // the result is empty.
            val info = listOfNotNull(
                sale.customerName.takeIf { it.isNotBlank() },
                if (sale.returnedQty > 0) "${sale.returnedQty.fa()} عدد برگشت خورده" else null
            ).joinToString(" • ")
            // With neither part present, no second line is drawn, so the row keeps a single text
            // line.
            if (info.isNotBlank()) {
                Text(info, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        Text(sale.total.afn(), fontWeight = FontWeight.SemiBold)
        // The button shows only while returnableQty is positive, so a sale with nothing left to
        // return has no return action.
        if (sale.returnableQty > 0) {
            TextButton(onClick = FinishedWarehouseScreenReturnAction(sale, returnTarget)) { Text("برگشت") }
        }
    }
    }
}
