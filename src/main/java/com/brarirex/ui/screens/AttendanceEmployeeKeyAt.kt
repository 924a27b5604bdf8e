/*
 * Turns a per-item key function into a lookup by position: index picks the entry from items, then
 * key maps it to a non-null key.
 */
package com.brarirex.ui.screens

public class AttendanceEmployeeKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : ((Int) -> Any) {
    public override fun invoke(index: Int): Any {
      val item = items[index]
        return key(item)
    }
}
