/*
 * Renders one customer row as a full-width clickable card with a flat, outlined style. invoke
 * takes a list index, looks the row up in items and passes it with system to CustomerCardContent.
 * A click hands that same row to onOpenCustomer.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.platform.SystemActions
import com.brarirex.ui.vm.CustomerRow

internal class CustomerCardItem(
    private val items: List<CustomerRow>,
    private val onOpenCustomer: (CustomerRow) -> Unit,
    private val system: SystemActions,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie inside items, since an out-of-range index throws
        // IndexOutOfBoundsException from the list lookup.
        val row = items[index]
        // Click handler is recreated only when the callback or the row changes
        val onClick: () -> Unit = remember(onOpenCustomer, row) { { onOpenCustomer(row) } }
        // Zero elevation plus a 1dp outlineVariant border on the surface color gives an outlined
        // card with no shadow.
        Card(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
        ) {
            // The card only handles the click and styling, and CustomerCardContent draws the row's
            // content.
            CustomerCardContent(row = row, system = system)
        }
    }
}
