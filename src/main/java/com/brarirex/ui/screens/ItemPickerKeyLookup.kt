/*
 * Wraps a per-item key function as an index lookup over the stock list, which gives non-null keys.
 */
package com.brarirex.ui.screens

import com.brarirex.data.entities.FinishedStock

internal class ItemPickerKeyLookup(
  private val key: (item: FinishedStock) -> Any,
  private val items: List<FinishedStock>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
