package com.brarirex.ui.screens

// Maps an item index to the key of the item at that index.
private class AttendanceItemKeyAdapter(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
  /**
   * The item, not the index, goes to key, so p1 must be a valid index into items.
   */
  override fun invoke(p1: Int): Any? = key(items[p1])
}
