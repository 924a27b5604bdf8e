/*
 * Forwards the toggled prepay choice to the view model's setUsePrepay.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.NewSaleViewModel

internal class SetUsePrepayRef(
    val vm: NewSaleViewModel,
): Function1<Boolean, Unit> {
    override operator fun invoke(usePrepay: Boolean) {
        this.vm.setUsePrepay(usePrepay)
    }
}
