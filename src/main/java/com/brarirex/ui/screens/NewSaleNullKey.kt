package com.brarirex.ui.screens

private object NewSaleNullKey : (Any?) -> Any? {
  /**
   * Ignores its argument, null included, and always returns null.
   */
  override fun invoke(item: Any?): Any? = null
}
