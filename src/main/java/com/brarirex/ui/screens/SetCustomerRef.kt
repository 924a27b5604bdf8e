/*
 * Forwards each edited customer string to the view model's setCustomer.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.NewSaleViewModel

internal class SetCustomerRef(
    val vm: NewSaleViewModel,
): Function1<String, Unit> {
    override operator fun invoke(customer: String) {
        this.vm.setCustomer(customer)
    }
}
