package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.MaterialStock

/**
 * Opens the issue dialog for [item].
 *
 * @param item         the row.
 * @param menuState    the open-menu flag (closed first).
 * @param targetState  the open-dialog target (set to [ItemOp.ISSUE]).
 */
internal class IssueItemAction(
    private val item: MaterialStock,
    private val menuState: MutableState<Boolean>,
    private val targetState: MutableState<ItemTarget?>,
) : () -> Unit {
    override fun invoke() {
        // Same order as receive: close this row's menu first, then set the issue target that opens
        // the dialog.
        menuState.value = false
        targetState.value = ItemTarget(item, ItemOp.ISSUE)
    }
}
