/*
 * Combines a Long item id, Int stock and quantity, and a Long unit price in one value.
 */
package com.brarirex.selftest

data class LineFact(val itemId: Long, val stock: Int, val qty: Int, val unitPrice: Long)
