/*
 * Stores one stock item into shared Compose state as the count target when invoked without
 * arguments.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.FinishedStock

internal class CountStockAction(
    private val item: FinishedStock,
    private val countTargetDelegate: MutableState<FinishedStock?>
) : () -> Unit {
    override fun invoke() {
        countTargetDelegate.value = item
    }
}
