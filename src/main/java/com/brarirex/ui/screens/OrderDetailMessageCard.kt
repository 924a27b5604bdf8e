/*
 * Shows the screen's status message in a full-width card with no elevation. The card's background
 * follows the isError flag of the UI state, and OrderDetailMessageText draws the text inside it.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.ui.vm.OrderDetailUi

@Composable
internal fun LazyItemScope.OrderDetailMessageCard(ui: State<OrderDetailUi>, msg: String) {
    // The background is errorContainer when isError is true, otherwise primaryContainer.
    // OrderDetailMessageText picks the matching on-colour from the same flag, so both checks must
    // change together.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (ui.value.isError)
                MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.primaryContainer,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) { OrderDetailMessageText(msg, ui) }
}
