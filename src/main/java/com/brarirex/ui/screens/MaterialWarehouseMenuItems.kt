/*
 * Builds the dropdown entries for one material stock row and hands the chosen action back through
 * the caller's mutable states instead of callbacks. Every entry first sets menu to false, then
 * writes the item into one state: target gets an ItemTarget pairing it with an ItemOp, historyOf
 * gets it for the history view, or deleting gets it for removal.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.MaterialStock
import com.brarirex.ui.platform.AppDropdownMenuItem

/**
 * The ColumnScope receiver means this must be emitted inside a column-based menu body.
 */
@Composable
internal fun ColumnScope.MaterialWarehouseMenuItems(
    canAdjust: Boolean,
    menu: MutableState<Boolean>,
    item: MaterialStock,
    target: MutableState<ItemTarget?>,
    historyOf: MutableState<MaterialStock?>,
    deleting: MutableState<MaterialStock?>,
) {
    // Editing entries appear only when canAdjust is true, and the full history is always shown.
    if (canAdjust) {
        AppDropdownMenuItem(
            { Text("اصلاحِ موجودی") },
            {
                menu.value = false
                // All five edit entries write the same target state, so a later choice replaces an
                // earlier one rather than queuing.
                target.value = ItemTarget(item, ItemOp.ADJUST)
            },
        )
        AppDropdownMenuItem(
            { Text("حداقلِ موجودی") },
            {
                menu.value = false
                target.value = ItemTarget(item, ItemOp.SET_TARGET)
            },
        )
        AppDropdownMenuItem(
            { Text("شمارشِ انبار") },
            {
                menu.value = false
                target.value = ItemTarget(item, ItemOp.COUNT)
            },
        )
        AppDropdownMenuItem(
            { Text("هشدارِ کمبود") },
            {
                menu.value = false
                target.value = ItemTarget(item, ItemOp.ALERT)
            },
        )
        AppDropdownMenuItem(
            { Text("تغییرِ نام") },
            {
                menu.value = false
                target.value = ItemTarget(item, ItemOp.RENAME)
            },
        )
    }
    AppDropdownMenuItem(
        { Text("همهٔ گردش") },
        {
            menu.value = false
            // History uses its own state, so it can be set while target still holds an earlier
            // value.
            historyOf.value = item
        },
    )
    // Kept as a separate check so delete stays last, below the full history, under the same canAdjust
    // rule.
    if (canAdjust) {
        AppDropdownMenuItem(
            { Text("حذفِ قلم", color = MaterialTheme.colorScheme.error) },
            {
                menu.value = false
                deleting.value = item
            },
        )
    }
}
