/*
 * Stores one stock item into shared Compose state as the sell target when invoked without
 * arguments.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.FinishedStock

internal class SellStockAction(
    private val item: FinishedStock,
    private val sellTargetDelegate: MutableState<FinishedStock?>
) : () -> Unit {
    override fun invoke() {
        sellTargetDelegate.value = item
    }
}
