/*
 * Summarises each tailor's sewing finished in the current Jalali month, and exposes the month's
 * label alongside it. Both flows follow clockTicks, so they move to the new month on the first
 * tick after it begins. stats also recomputes whenever the sewing jobs change.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.observeSewingJobs
import com.brarirex.ui.format.PersianDate
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** Each tailor's sewing finished in the Jalali month of [now], most pieces first. */
internal fun tailorStats(jobs: List<SewingAssignment>, now: Long): List<TailorStat> {
    val month = PersianDate.monthKey(now)
    // Jobs without doneAt are dropped, and the rest are grouped by tailor label. Each stat counts
    // distinct order ids but sums qty and qty times unitWage over every job. So two jobs of 5
    // pieces at a wage of 20 on one order give 1, 10 and 200.
    return jobs.filter { it.doneAt != null && PersianDate.monthKey(it.doneAt) == month }.groupBy { it.tailorLabel }.map { (label, done) ->
        TailorStat(label, done.map { it.orderId }.distinct().size, done.sumOf { it.qty }, done.sumOf { it.qty * it.unitWage })
    }.sortedByDescending { it.piecesDone }
}

/** The tailors' work this month. */
class PerformanceViewModel(repo: Repo) : ViewModel() {
    val monthLabel: StateFlow<String> = clockTicks().map { PersianDate.monthLabel(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    val stats: StateFlow<List<TailorStat>> = combine(repo.observeSewingJobs(), clockTicks()) { jobs, now -> tailorStats(jobs, now) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
