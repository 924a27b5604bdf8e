/*
 * Turns a per-string content-type function into an index-based one; bad indices throw.
 */
package com.brarirex.ui.screens

internal class ItemContentTypeMapper(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
