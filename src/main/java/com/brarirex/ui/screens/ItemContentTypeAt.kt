package com.brarirex.ui.screens

/** Maps a list index to the content type of the item at that index. */
class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * i must be a valid index into items; the result may be null.
     */
    override fun invoke(i: Int): Any? = contentType(items[i])
}
