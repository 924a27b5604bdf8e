package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.vm.HomeSummary

/**
 * Takes the State itself, not its value, and passes it to MaterialsSummaryColumn unread, so nothing
 * here reads the summary.
 */
@Composable
internal fun PrimaryCardItem(s: State<HomeSummary>) {
    Card(
        Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        MaterialsSummaryColumn(summary = s)
    }
}
