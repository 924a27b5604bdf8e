/*
 * Pairs a named, unit-tagged Double amount with a minimum level that defaults to zero.
 */
package com.brarirex.selftest

data class FcItem(val name: String, val unit: String, val amount: Double, val minLevel: Double = 0.0)
