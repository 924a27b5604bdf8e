/*
 * Wraps the running-out list in a full-width, flat card tinted with the theme's error container
 * colour, and leaves all of its text to ErrorCardContent.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.data.StockForecast

@Composable
internal fun ErrorCardItem(runningOut: State<List<StockForecast.Forecast>>) {
    Card(
        Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        // Passes the State itself rather than its value, so only ErrorCardContent reads the list.
        ErrorCardContent(runningOut = runningOut)
    }
}
