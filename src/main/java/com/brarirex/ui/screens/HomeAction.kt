/*
 * Defines the tile model of the home grid and the card that draws it: a full-width clickable card
 * with the icon, tinted in the primary colour, above a centred label.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** One tile of the home grid: a screen to open. */
data class HomeAction(val label: String, val icon: ImageVector, val onClick: () -> Unit)

@Composable
internal fun ActionCard(action: HomeAction) {
    /**
     * The whole card is the click target, so a tap anywhere on the tile runs action.onClick.
     */
    Card(Modifier.fillMaxWidth().clickable(onClick = action.onClick)) {
        Column(
            Modifier.fillMaxWidth().padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The icon has no content description because the label just below already names the
            // tile.
            Icon(action.icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Text(action.label, style = MaterialTheme.typography.labelLarge, textAlign = TextAlign.Center)
        }
    }
}
