/*
 * Orders tailor labels by days of queued work, ascending. Labels missing from loads count as
 * Double.MAX_VALUE, so they tie with each other.
 */
package com.brarirex.ui.screens

import com.brarirex.work.DeliveryForecast
import kotlin.comparisons.compareValues

internal class TailorLoadComparator(
    private val loads: Map<String, DeliveryForecast.TailorLoad>,
) : Comparator<String> {
    override fun compare(a: String, b: String): Int = compareValues(
        loads[a]?.daysOfWork ?: Double.MAX_VALUE,
        loads[b]?.daysOfWork ?: Double.MAX_VALUE,
    )
}
