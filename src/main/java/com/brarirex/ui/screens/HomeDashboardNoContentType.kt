package com.brarirex.ui.screens

// Default content type: every item has none.
object HomeDashboardNoContentType : (Any?) -> Nothing? {
    /**
     * Null for every item gives all items the same content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
