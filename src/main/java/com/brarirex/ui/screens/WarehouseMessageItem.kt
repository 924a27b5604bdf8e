/*
 * Shows a status message as a full-width card in a lazy list, tinted by the view-model's isError
 * flag. The same flag picks the container, text and icon colours, so all three switch together
 * when the state changes and the item recomposes. The close button calls the view-model's
 * clearMessage, so removing the card is left to the view-model and whoever renders this item.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.ui.vm.WarehouseUi
import com.brarirex.ui.vm.WarehouseViewModel

/**
 * A dismissable status message card shown as a list item.
 *
 * @param uiState the VM's state (used to pick error vs neutral tint).
 * @param msg     the message text.
 * @param vm      the view-model, used to dismiss the card.
 */
@Composable
internal fun LazyItemScope.WarehouseMessageItem(
    uiState: State<WarehouseUi>,
    msg: String,
    vm: WarehouseViewModel,
) {
    // Elevation is zero, so the card is flat and only its container colour marks an error message
    // apart from a neutral one.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (uiState.value.isError)
                MaterialTheme.colorScheme.errorContainer
            else
                MaterialTheme.colorScheme.secondaryContainer,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives the text all the width left after the icon button, so a long
            // message wraps instead of pushing the close button off the row. The vertical padding
            // is set here because the Row pads only its start.
            Text(
                text = msg,
                modifier = Modifier.weight(1f).padding(vertical = 12.dp),
                color = if (uiState.value.isError)
                    MaterialTheme.colorScheme.onErrorContainer
                else
                    MaterialTheme.colorScheme.onSecondaryContainer,
            )
            // The callback is remembered keyed on vm, so the same lambda instance is kept across
            // recompositions unless a different view-model is passed.
            val onClose: () -> Unit = remember(vm) { { vm.clearMessage() } }
            IconButton(onClick = onClose) {
                // contentDescription is the accessibility label for this icon-only button.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "بستنِ پیام",
                    tint = if (uiState.value.isError)
                        MaterialTheme.colorScheme.onErrorContainer
                    else
                        MaterialTheme.colorScheme.onSecondaryContainer,
                )
            }
        }
    }
}
