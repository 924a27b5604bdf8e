package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.MaterialStock

/**
 * Opens the receive dialog for [item].
 *
 * @param item         the row.
 * @param menuState    the open-menu flag (closed first).
 * @param targetState  the open-dialog target (set to [ItemOp.RECEIVE]).
 */
internal class ReceiveItemAction(
    private val item: MaterialStock,
    private val menuState: MutableState<Boolean>,
    private val targetState: MutableState<ItemTarget?>,
) : () -> Unit {
    override fun invoke() {
        // The menu closes before the target is set, so the dropdown never stays open over the
        // receive dialog.
        menuState.value = false
        targetState.value = ItemTarget(item, ItemOp.RECEIVE)
    }
}
