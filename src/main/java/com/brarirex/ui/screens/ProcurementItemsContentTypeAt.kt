/*
 * Turns a content-type lambda that works on each string into a lookup by index into items.
 */
package com.brarirex.ui.screens

internal class ProcurementItemsContentTypeAt(private val contentType: (String) -> Any?, private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
