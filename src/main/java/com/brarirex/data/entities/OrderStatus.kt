/*
 * Names each order stage as a constant string; orders keep the text itself, so changing a value
 * leaves older rows unmatched.
 */
package com.brarirex.data.entities

/** The values of [Order.status], in production order. */
object OrderStatus {
    const val SCHEDULED = "SCHEDULED"
    const val NEW = "NEW"
    const val IN_STOCK = "IN_STOCK"
    const val CUTTING = "CUTTING"
    const val CUT_DONE = "CUT_DONE"
    const val SEWING = "SEWING"
    const val REVIEW = "REVIEW"
    const val STORED = "STORED"
    const val SENT = "SENT"
    const val SALES = "SALES"
}
