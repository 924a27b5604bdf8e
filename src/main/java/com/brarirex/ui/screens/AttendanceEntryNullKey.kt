package com.brarirex.ui.screens

// Maps every attendance item to null.
private object AttendanceEntryNullKey : Function1<Any?, Any?> {
  /**
   * The item is ignored, so every attendance item gets the same null key.
   */
  override fun invoke(p1: Any?): Any? = null
}
