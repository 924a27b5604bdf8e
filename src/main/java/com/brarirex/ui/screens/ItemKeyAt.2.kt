package com.brarirex.ui.screens

/**
 * Maps an index to its item's key; the index must lie within items.
 */
private class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
