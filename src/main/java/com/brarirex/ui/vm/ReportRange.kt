/*
 * Models a report's inclusive epoch-millis window, which can be unbounded by default, a trailing
 * window from now left open above, or caller-given bounds flagged custom.
 */
package com.brarirex.ui.vm

import com.brarirex.util.nowMillis

/**
 * The date range applied to every report. [presetDays] drives the
 * selected chip; [from]/[to] hold the exact epoch-millis window.
 */
data class ReportRange(
    val from: Long = 0L,
    val to: Long = Long.MAX_VALUE,
    val label: String = "از ابتدا تا امروز",
    val presetDays: Int? = null,
    val isCustom: Boolean = false,
) {
    /**
     * Both ends are inclusive.
     */
    fun contains(at: Long): Boolean = at in from..to

    companion object {
        fun all(): ReportRange = ReportRange()

        // For example, days = 7 sets from to now minus 604,800,000 ms.
        fun lastDays(days: Int): ReportRange {
            val end = nowMillis()
            return ReportRange(
                from = end - days.toLong() * 24L * 60L * 60L * 1000L,
                to = Long.MAX_VALUE,
                label = "$days روز اخیر",
                presetDays = days,
            )
        }

        // presetDays stays null, so no preset chip is selected.
        fun custom(from: Long, to: Long, label: String): ReportRange =
            ReportRange(from = from, to = to, label = label, isCustom = true)
    }
}
