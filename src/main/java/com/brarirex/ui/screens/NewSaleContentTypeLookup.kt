/*
 * Index lookup that applies a content-type function to entries of an untyped list, null entries
 * included.
 */
package com.brarirex.ui.screens

internal class NewSaleContentTypeLookup(
  private val contentType: (item: Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
