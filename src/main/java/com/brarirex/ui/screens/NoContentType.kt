/*
 * A content-type function that ignores its argument and returns null for every item.
 */
package com.brarirex.ui.screens

public object NoContentType : ((Any?) -> Nothing?) {
    public override fun invoke(p1: Any?): Nothing? = null
}
