package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.CardScan
import com.brarirex.data.entities.AttendanceRecord
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.checkIn
import com.brarirex.data.repo.checkOut
import com.brarirex.data.repo.correctAttendance
import com.brarirex.data.repo.scanCard
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.bareWorkerName
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** One person who can check in: inside since [since] when [isIn]. */
data class EmployeeAttendance(val name: String, val since: Long?, val isIn: Boolean)

/** A person's closed shifts this month: how many days they came and the time they were in. */
data class WorkSummary(val name: String, val days: Int, val minutes: Long)

/** Who is in and out, the recent shifts and this month's totals; check-in, check-out, card scans and corrections. */
class AttendanceViewModel(private val repo: Repo) : ViewModel() {
    /** The time, moved on every minute, for the time each one has been in. */
    val now: StateFlow<Long> = clockTicks().stateIn(viewModelScope, SharingStarted.Eagerly, nowMillis())

    val records: StateFlow<List<AttendanceRecord>> =
        repo.observeAttendance().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Staff, tailors and inspectors by their bare names, each with their open shift if any. */
    val employees: StateFlow<List<EmployeeAttendance>> = combine(
        repo.observeStaff(), repo.observeTailors(), repo.observeInspectors(), records,
    ) { staff, tailors, inspectors, recs ->
        val names = (staff.map { it.name } + tailors.map { it.name } + inspectors.map { it.name })
            .map { it.bareWorkerName() }.filter { it.isNotBlank() }.distinct()
        names.map { n ->
            val open = recs.filter { it.employee == n && it.checkOut == null }.maxByOrNull { it.checkIn }
            EmployeeAttendance(n, open?.checkIn, open != null)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val summaries: StateFlow<List<WorkSummary>> = records.map { recs ->
        val month = PersianDate.monthKey(nowMillis())
        recs.filter { it.checkOut != null && PersianDate.monthKey(it.checkIn) == month }.groupBy { it.employee }.map { (n, list) ->
            WorkSummary(n, list.map { PersianDate.short(it.checkIn) }.distinct().size, list.sumOf { (it.checkOut!! - it.checkIn) / 60_000 })
        }.sortedBy { it.name }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun clearMessage() { _message.value = null }

    fun showMessage(text: String) { _message.value = text }

    fun checkIn(name: String) = run { if (!repo.checkIn(name)) _message.value = "$name همین حالا داخل است." }

    fun checkOut(name: String) = run { if (!repo.checkOut(name)) _message.value = "$name داخل نیست." }

    /** Records a card scan; [onRecorded] runs when it checked someone in or out. */
    fun scan(code: String, onRecorded: () -> Unit) = run {
        _message.value = when (val r = repo.scanCard(code)) {
            is CardScan.Recorded -> { onRecorded(); if (r.checkedIn) "ورود ${r.name} ثبت شد." else "خروج ${r.name} ثبت شد." }
            is CardScan.TooSoon -> "${r.name} همین حالا ثبت شده بود."
            CardScan.Unknown -> "این کارت شناخته نشد."
            CardScan.NotACard -> "کد کارت خوانده نشد."
        }
    }

    fun correct(record: AttendanceRecord, checkIn: Long, checkOut: Long?) = run { repo.correctAttendance(record, checkIn, checkOut) }

    private fun run(block: suspend () -> Unit) = launchGuarded(_message, block = block)
}
