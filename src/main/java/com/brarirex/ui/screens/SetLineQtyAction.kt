/*
 * Forwards a typed quantity string for this draft line, identified by its key, to the view model.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.DraftLine
import com.brarirex.ui.vm.NewSaleViewModel

internal class SetLineQtyAction(
    val vm: NewSaleViewModel, val line: DraftLine,
): Function1<String, Unit> {
    override operator fun invoke(qty: String) {
        this.vm.setQty(this.line.key, qty)
    }
}
