/*
 * Wraps the view model's addLine call as a no-argument click handler.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.NewSaleViewModel

internal class AddLineAction(
    val vm: NewSaleViewModel,
): Function0<Unit> {
    override operator fun invoke() {
        this.vm.addLine()
    }
}
