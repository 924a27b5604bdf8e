/*
 * Carries a per-day rate, a nullable day count and two Boolean flags for one name.
 */
package com.brarirex.selftest

data class FcOut(val name: String, val perDay: Double, val daysLeft: Int?, val belowMin: Boolean, val urgent: Boolean)
