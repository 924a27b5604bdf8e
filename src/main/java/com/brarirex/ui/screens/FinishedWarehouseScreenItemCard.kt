/*
 * Shows msg as text inside a flat, full-width card whose background color follows the error flag
 * of the current FinishedSaleUi.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.vm.FinishedSaleUi

@Composable
internal fun FinishedWarehouseScreenItemCard(
    ui: State<FinishedSaleUi>,
    msg: String
) {
    // Reading ui.value during composition makes the card recompose when the state changes. It then
    // switches between errorContainer when isError is true and primaryContainer otherwise. Zero
    // elevation keeps the card flat.
    Card(
        modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(
            containerColor = if (ui.value.isError) MaterialTheme.colorScheme.errorContainer
            else MaterialTheme.colorScheme.primaryContainer
        ), elevation = CardDefaults.cardElevation(defaultElevation = 0.dp), content = {
            Text(
                text = msg, modifier = Modifier.padding(12.dp)
            )
        }
    )
}
