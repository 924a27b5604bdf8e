/*
 * Builds one tailor's view by filtering all sewing jobs to the label set through setLabel. The
 * view is recomputed whenever the label or the jobs change. Until a non-blank label is set, the
 * state is the empty default and identified is false.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.observeSewingJobs
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** One tailor's own view: the jobs in hand, those finished in the last week, and their roll-up. */
data class MyWorkUi(
    val label: String = "",
    val inProgress: List<SewingAssignment> = emptyList(),
    val doneThisWeek: List<SewingAssignment> = emptyList(),
    val score: TailorStat? = null,
) {
    val identified: Boolean get() = label.isNotBlank()
}

/** The work of the tailor who said who they are on this device ([setLabel]). */
class MyWorkViewModel(repo: Repo) : ViewModel() {
    private val label = MutableStateFlow("")

    val ui: StateFlow<MyWorkUi> = combine(label, repo.observeSewingJobs()) { me, jobs ->
        if (me.isBlank()) return@combine MyWorkUi()
        // Job labels are trimmed before an exact match, and setLabel already trims the chosen
        // label.
        val mine = jobs.filter { it.tailorLabel.trim() == me }
        // The cut-off is taken each time the combine runs, so the week window moves only when jobs
        // or the label emit.
        val since = nowMillis() - WEEK
        // A finished job with no doneAt counts as time 0 and falls outside the week; the newest
        // finishes come first.
        val done = mine.filter { it.status == "DONE" && (it.doneAt ?: 0L) >= since }.sortedByDescending { it.doneAt }
        // score counts distinct orders, total pieces and wages over this week's finished jobs. For
        // example, 10 pieces at 50 plus 5 at 40 give 15 pieces and 700.
        MyWorkUi(
            label = me,
            inProgress = mine.filter { it.status == "SEWING" },
            doneThisWeek = done,
            score = if (done.isEmpty()) null else TailorStat(me, done.map { it.orderId }.distinct().size, done.sumOf { it.qty }, done.sumOf { it.qty * it.unitWage }),
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, MyWorkUi())

    val designCodeByOrder: StateFlow<Map<String, String>> =
        repo.observeDesignCodeByOrder().stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    fun setLabel(label: String) { this.label.value = label.trim() }

    private companion object {
        /**
         * A week in milliseconds: 7 × 86,400,000 = 604,800,000.
         */
        const val WEEK = 7 * 86_400_000L
    }
}
