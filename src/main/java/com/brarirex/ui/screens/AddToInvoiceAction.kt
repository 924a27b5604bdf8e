/*
 * Binds a stock item to a callback as a no-argument action that forwards it.
 */
package com.brarirex.ui.screens

import com.brarirex.data.entities.FinishedStock

internal class AddToInvoiceAction(
    private val onAddToInvoice: (FinishedStock) -> Unit,
    private val item: FinishedStock
) : () -> Unit {
    override fun invoke() {
        onAddToInvoice(item)
    }
}
