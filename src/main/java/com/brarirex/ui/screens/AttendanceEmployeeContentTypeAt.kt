/*
 * Turns a per-item content-type function into a lookup by position: index picks the entry from
 * items, then contentType maps it.
 */
package com.brarirex.ui.screens

public class AttendanceEmployeeContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : ((Int) -> Any?) {
    public override fun invoke(index: Int): Any? {
      // An index outside items throws here, before contentType runs.
      val item = items[index]
        return contentType(item)
    }
}
