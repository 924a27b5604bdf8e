/*
 * Click handler that holds one stock item and passes it to the pick callback every time it is
 * invoked.
 */
package com.brarirex.ui.screens

import com.brarirex.data.entities.FinishedStock

internal class ItemPickerStockClick(
  private val onPick: (FinishedStock) -> Unit,
  private val stock: FinishedStock,
) : () -> Unit {
  override fun invoke() {
    onPick(stock)
  }
}
