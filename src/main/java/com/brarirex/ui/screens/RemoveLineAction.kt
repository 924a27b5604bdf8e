/*
 * Click handler that asks the view model to remove the draft line with this line's key.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.DraftLine
import com.brarirex.ui.vm.NewSaleViewModel

internal class RemoveLineAction(
    val vm: NewSaleViewModel, val line: DraftLine,
): Function0<Unit> {
    override operator fun invoke() {
        this.vm.removeLine(this.line.key)
    }
}
