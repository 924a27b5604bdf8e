package com.brarirex.ui.screens

/** Returns null for every item. */
object WorkerItemsNullFifth : Function1<Any?, Void?> {
    /**
     * Void? admits only null, so the item is ignored and the result is always null.
     */
    override fun invoke(item: Any?): Void? {
        val t = null
        return t
    }
}
