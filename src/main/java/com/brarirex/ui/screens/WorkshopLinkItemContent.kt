/*
 * Shows a message banner as one lazy-list item: a full-width, flat card with the message text and
 * a close button in a row. The card and text colors both switch on the isError flag read from
 * uiState. The message string is fixed when the instance is built. The colors are read from the
 * State during composition, so a change to isError recolors the banner on recomposition. Clicking
 * the button calls the view model's clearMessage.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.ui.vm.WorkshopLinkUi
import com.brarirex.ui.vm.WorkshopLinkViewModel

internal class WorkshopLinkItemContent(
    private val uiState: State<WorkshopLinkUi>,
    private val msg: String,
    private val viewModel: WorkshopLinkViewModel,
) {
    /**
     * An extension operator on LazyItemScope, so code inside that scope calls the instance like a
     * function; the body never uses the scope receiver.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Card(
            Modifier.fillMaxWidth(),
            colors =
                CardDefaults.cardColors(
                    containerColor =
                        if (uiState.value.isError) {
                            MaterialTheme.colorScheme.errorContainer
                        } else {
                            MaterialTheme.colorScheme.primaryContainer
                        },
                ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        ) {
            // Only the start edge is padded.
            Row(Modifier
                .fillMaxWidth()
                .padding(start = 12.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text(
                    msg,
                    Modifier.weight(1f),
                    color =
                        if (uiState.value.isError) {
                            MaterialTheme.colorScheme.onErrorContainer
                        } else {
                            MaterialTheme.colorScheme.onPrimaryContainer
                        },
                )
                // A method reference is passed, so clicking only asks the view model to clear;
                // this class keeps no visibility state of its own.
                TextButton(onClick = viewModel::clearMessage) { Text("بستن") }
            }
        }
    }
}
