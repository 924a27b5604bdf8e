/*
 * Stores one stock item into shared Compose state as the edit target when invoked without
 * arguments.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.FinishedStock

internal class EditStockAction(
    private val item: FinishedStock,
    private val editTargetDelegate: MutableState<FinishedStock?>
) : () -> Unit {
    override fun invoke() {
        editTargetDelegate.value = item
    }
}
