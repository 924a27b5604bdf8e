/*
 * Function over any value, null included, that always returns null.
 */
package com.brarirex.ui.screens

internal object NewSaleNullKey : (Any?) -> Any? {
  override fun invoke(item: Any?): Any? = null
}
