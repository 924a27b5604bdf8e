package com.brarirex.ui.screens

/** Default per-item function that yields no value for any item. */
object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * Returns null for every input, including null.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
