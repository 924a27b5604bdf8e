package com.brarirex.ui.screens

// Maps an item index to the content type of the item at that index.
private class AttendanceItemContentTypeAdapter(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
  /**
   * The item, not the index, goes to contentType, so p1 must be a valid index.
   */
  override fun invoke(p1: Int): Any? = contentType(items[p1])
}
