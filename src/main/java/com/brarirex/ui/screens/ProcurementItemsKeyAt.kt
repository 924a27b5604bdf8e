/*
 * Turns a key lambda that works on each string into a lookup by index into items.
 */
package com.brarirex.ui.screens

internal class ProcurementItemsKeyAt(private val key: (String) -> Any, private val items: List<String>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
