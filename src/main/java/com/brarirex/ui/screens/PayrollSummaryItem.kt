/*
 * Wraps the payroll summary in a full-width, flat card for a lazy list item. The card is tinted
 * with the tertiary container color while unpaidCount is above zero and with the primary container
 * color otherwise.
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

import com.brarirex.ui.vm.PayrollUi

@Composable
internal fun LazyItemScope.PayrollSummaryItem(uiState: State<PayrollUi>) {
    val cardColors = if (uiState.value.unpaidCount > 0) {
        MaterialTheme.colorScheme.tertiaryContainer
    } else {
        MaterialTheme.colorScheme.primaryContainer
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = cardColors),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // The content reads the same State, so the card color and the text color change together
        // when it recomposes.
        PayrollSummaryContent(uiState)
    }
}
