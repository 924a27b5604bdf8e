/*
 * Maps an index to key(items[index]); an index out of range throws.
 */
package com.brarirex.ui.screens

class ItemKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
