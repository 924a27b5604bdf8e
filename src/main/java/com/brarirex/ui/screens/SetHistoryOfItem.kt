package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.MaterialStock

/**
 * A click callback that opens the movement-history sheet for [item].
 *
 * @param item         the row.
 * @param historyOfState the item the history sheet is open for, or null.
 */
internal class SetHistoryOfItem(
    private val item: MaterialStock,
    private val historyOfState: MutableState<MaterialStock?>,
) : () -> Unit {
    /**
     * Any non-null item opens the sheet, and a click on another row replaces it, so only one item
     * is shown.
     */
    override fun invoke() {
        historyOfState.value = item
    }
}
