/*
 * Content-type function that gives every list item the same null type.
 */
package com.brarirex.ui.screens

object FinishedWarehouseNoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
