/*
 * Maps a grid index to its item's content type using the given function.
 */
package com.brarirex.ui.screens

class HomeDashboardContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
