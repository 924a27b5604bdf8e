/*
 * Content-type function for stock items that ignores its item and always returns null.
 */
package com.brarirex.ui.screens

import com.brarirex.data.entities.FinishedStock

internal object ItemPickerNullKey : (FinishedStock) -> Any? {
  override fun invoke(item: FinishedStock): Any? = null
}
