/*
 * Maps a grid index to its item's key using the given function.
 */
package com.brarirex.ui.screens

class HomeDashboardKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
