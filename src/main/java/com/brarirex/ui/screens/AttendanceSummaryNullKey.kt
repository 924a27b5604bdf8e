package com.brarirex.ui.screens

// Maps every summary item to null.
private object AttendanceSummaryNullKey : Function1<Any?, Any?> {
  /**
   * The item is ignored, so every summary item gets the same null key.
   */
  override fun invoke(p1: Any?): Any? = null
}
