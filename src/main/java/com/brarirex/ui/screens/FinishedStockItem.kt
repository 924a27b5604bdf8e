/*
 * Draws one finished-stock entry, chosen by index from a list, as a flat outlined card in the
 * theme's surface colour. The card body comes from FinishedStockCardContent, which receives the
 * add-to-invoice callback and the sell, count and edit target states unchanged.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.FinishedStock

/**
 * This is a composable lambda rather than a plain value because MaterialTheme.colorScheme can only
 * be read during composition.
 */
private val StockCardContainerColor: @Composable () -> Color = {
    MaterialTheme.colorScheme.surface
}

/**
 * The card uses zero elevation, so the outline border, not a shadow, is what separates it from the
 * background.
 */
private val StockCardDefaultElevation: Dp = 0.dp

private val StockCardBorderStroke: BorderStroke?
    @Composable get() = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)

@Composable
internal fun FinishedStockItem(
    stocks: List<FinishedStock>,
    index: Int,
    onAddToInvoice: (FinishedStock) -> Unit,
    sellTarget: MutableState<FinishedStock?>,
    countTarget: MutableState<FinishedStock?>,
    editTarget: MutableState<FinishedStock?>,
) {
    // The index must lie within the bounds of stocks, or the lookup throws. The lazy list caller
    // passes an index below the size of the list it hands over.
    val stock = stocks[index]
    return Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = StockCardContainerColor()), elevation = CardDefaults.cardElevation(defaultElevation = StockCardDefaultElevation), border = StockCardBorderStroke) {
        FinishedStockCardContent(item = stock, onAddToInvoice = onAddToInvoice, sellTarget = sellTarget, countTarget = countTarget, editTarget = editTarget)
    }
}
