/*
 * Turns a list index into contentType applied to the row at that index, and an out-of-range index
 * throws.
 */
package com.brarirex.ui.screens

import com.brarirex.ui.vm.CustomerRow

internal class CustomerContentTypeLookup(
    private val contentType: (CustomerRow) -> Any?,
    private val items: List<CustomerRow>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
