/*
 * Bundles a name, a unit, a Double quantity and an Int day into one value.
 */
package com.brarirex.selftest

data class FcDraw(val name: String, val unit: String, val qty: Double, val atDay: Int)
