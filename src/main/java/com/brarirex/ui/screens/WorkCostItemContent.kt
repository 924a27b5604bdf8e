/*
 * Draws one work-cost row in a lazy list, then a divider. The row's headline, supporting and
 * trailing parts come from helper composables. The delete callback and the three edit state
 * holders pass straight through to the trailing part, so the caller owns editing and deletion.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.WorkCost

// Row content for one work cost in the editor's lazy list, followed by a thin divider.
@Composable
internal fun LazyItemScope.WorkCostItemContent(
    items: List<WorkCost>,
    onDelete: (WorkCost) -> Unit,
    editItemState: MutableState<WorkCost?>,
    editTitleState: MutableState<String>,
    editPriceTextState: MutableState<String>,
    index: Int
) {
    // The index must lie within items, or this lookup throws IndexOutOfBoundsException.
    val cost = items[index]
    // A transparent container lets the list's own background show through the row.
    ListItem(
        headlineContent = { WorkCostHeadline(cost) },
        supportingContent = { WorkCostSupporting(cost) },
        trailingContent = { WorkCostTrailing(cost, onDelete, editItemState, editTitleState, editPriceTextState) },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent)
    )
    // The divider is drawn after every row, the last one included.
    HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)
}
