/*
 * Renders one lazy-list item as a full-width, flat card whose background colour reflects the
 * customer's balance. It passes the summary state and actions unchanged to
 * CustomerDetailCardContent for the text and dial row.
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

import com.brarirex.platform.SystemActions
import com.brarirex.ui.vm.CustomerSummary

/**
 * Reading s.value here makes the card recompose whenever the summary state changes.
 */
@Composable
fun LazyItemScope.CustomerDetailCard(s: State<CustomerSummary>, actions: SystemActions) {
    // Any balance above zero picks errorContainer, while zero or negative picks primaryContainer.
    // The Card body runs in ColumnScope, which the content extension requires.
    Card(
        Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (s.value.balance > 0) MaterialTheme.colorScheme.errorContainer
            else MaterialTheme.colorScheme.primaryContainer
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) { CustomerDetailCardContent(s, actions) }
}
