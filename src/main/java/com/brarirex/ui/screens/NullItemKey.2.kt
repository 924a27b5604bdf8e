package com.brarirex.ui.screens

/**
 * A null key makes lazy lists key each item by its position.
 */
object NullItemKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
