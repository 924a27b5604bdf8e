package com.brarirex.ui.screens

// Default per-item lambda for the lazy list: always yields null.
// A null key makes lazy lists key each item by its position.
internal class NullItemKey : (Any) -> Any? {
    /**
     * The item is ignored, so every element gets the same null.
     */
    override fun invoke(item: Any): Any? = null
}
