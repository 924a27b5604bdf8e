/*
 * Wraps a per-item content-type function as an index lookup over the given stock list; an index
 * outside the list throws.
 */
package com.brarirex.ui.screens

import com.brarirex.data.entities.FinishedStock

internal class ItemPickerContentTypeLookup(
  private val contentType: (item: FinishedStock) -> Any?,
  private val items: List<FinishedStock>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
