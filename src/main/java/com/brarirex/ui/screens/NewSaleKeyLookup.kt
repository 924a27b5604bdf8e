/*
 * Index lookup that passes each untyped list entry, null included, through a key function.
 */
package com.brarirex.ui.screens

internal class NewSaleKeyLookup(
  private val key: (item: Any?) -> Any,
  private val items: List<Any?>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
