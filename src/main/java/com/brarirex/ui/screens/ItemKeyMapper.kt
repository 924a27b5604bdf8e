/*
 * Turns a per-string key function into an index-based one over items.
 */
package com.brarirex.ui.screens

internal class ItemKeyMapper(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
