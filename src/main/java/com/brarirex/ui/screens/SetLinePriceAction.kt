/*
 * Forwards a typed price string for this draft line, identified by its key, to the view model.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.DraftLine
import com.brarirex.ui.vm.NewSaleViewModel

internal class SetLinePriceAction(
    val vm: NewSaleViewModel, val line: DraftLine,
): Function1<String, Unit> {
    override operator fun invoke(price: String) {
        this.vm.setPrice(this.line.key, price)
    }
}
