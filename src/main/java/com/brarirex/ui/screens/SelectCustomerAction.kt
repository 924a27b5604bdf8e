/*
 * Click action that first sets the named customer on the sale view model. It then closes the
 * customer picker by setting its shared state flag to false.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState

import com.brarirex.ui.vm.NewSaleViewModel

internal class SelectCustomerAction(
  private val vm: NewSaleViewModel,
  private val name: String,
  private val showCustomerPicker: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    vm.setCustomer(name)
    showCustomerPicker.value = false
  }
}
