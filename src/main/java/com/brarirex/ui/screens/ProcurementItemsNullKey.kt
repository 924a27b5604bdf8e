package com.brarirex.ui.screens

// Default content type for supplier items: none.
internal object ProcurementItemsNullKey : (String) -> Any? {
    /**
     * Returns null for every item, so no item gets a distinct content type.
     */
    override fun invoke(item: String): Any? = null
}
