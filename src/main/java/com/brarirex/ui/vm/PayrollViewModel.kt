/*
 * Builds the current month's payroll and books salary payments and salary changes. The ui flow
 * recomputes whenever the staff list, the salary payments or the clock tick changes. It keeps
 * staff with a positive salary and sums each one's payments for the current Jalali month key. It
 * then totals the rows. pay and setSalary both go through run, and set a confirmation message once
 * the repository write returns.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.Staff
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.observeSalaries
import com.brarirex.data.repo.paySalary
import com.brarirex.data.repo.saveStaff
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** A salaried staff member and what they were paid this month. */
data class PayrollRow(val staff: Staff, val paid: Long) {
    /**
     * Overpayment is clamped rather than going negative: a salary of 10000 with 12000 paid leaves
     * 0, not -2000.
     */
    val remaining: Long get() = (staff.monthlySalary - paid).coerceAtLeast(0)
}

/** This month's salaries: each salaried staff member, the month's total, paid and left. */
data class PayrollUi(
    val rows: List<PayrollRow> = emptyList(),
    val monthLabel: String = "",
    val monthlyTotal: Long = 0,
    val paidTotal: Long = 0,
    val remainingTotal: Long = 0,
    val unpaidCount: Int = 0,
)

/** Salaries of the month at each tick of the clock; paying a salary and setting one. */
class PayrollViewModel(private val repo: Repo) : ViewModel() {
    /**
     * Payments count only when their employee name equals the staff name and their period key
     * equals the month of the current tick. When the tick crosses into a new month, the earlier
     * month's payments drop out.
     */
    val ui: StateFlow<PayrollUi> = combine(repo.observeStaff(), repo.observeSalaries(), clockTicks()) { staff, payments, now ->
        val period = PersianDate.monthKey(now)
        // Staff with a zero or negative salary are left out entirely, even if they have payments
        // this month.
        val rows = staff.filter { it.monthlySalary > 0 }.map { s ->
            PayrollRow(s, payments.filter { it.employee == s.name && it.periodKey == period }.sumOf { it.amount })
        }
        // remainingTotal sums the clamped per-row remainders, so it can exceed monthlyTotal minus
        // paidTotal. With salaries 100 and 100 and payments of 150 and 0, monthlyTotal is 200 and
        // paidTotal is 150. remainingTotal is then 0 + 100 = 100, not 50.
        PayrollUi(
            rows = rows,
            monthLabel = PersianDate.monthLabel(now),
            monthlyTotal = rows.sumOf { it.staff.monthlySalary },
            paidTotal = rows.sumOf { it.paid },
            remainingTotal = rows.sumOf { it.remaining },
            unpaidCount = rows.count { it.remaining > 0 },
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, PayrollUi())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    fun clearMessage() { _message.value = null }

    /** Pays [row]'s employee [amount] for this month out of [source]. */
    fun pay(row: PayrollRow, amount: Long, source: String, note: String = "", now: Long = com.brarirex.util.nowMillis()) = run {
        // now fixes both the period key and the label, so the payment is booked against the month
        // that contains now.
        val number = repo.paySalary(row.staff.name, amount, PersianDate.monthKey(now), PersianDate.monthLabel(now), source, note.trim(), now)
        logAudit(repo, "پرداخت حقوق", "$number — ${row.staff.name} — ${afn(amount)}")
        _message.value = "حقوق ${row.staff.name} (${afn(amount)}) پرداخت شد."
    }

    /** Sets [row]'s monthly salary. */
    fun setSalary(row: PayrollRow, salary: Long) = run {
        repo.saveStaff(row.staff.copy(monthlySalary = salary))
        _message.value = "حقوق ماهانهٔ ${row.staff.name} ${afn(salary)} شد."
    }

    /**
     * Both write actions share this wrapper, which hands the message and busy flows to
     * launchGuarded along with the block.
     */
    private fun run(block: suspend () -> Unit) = launchGuarded(_message, _busy, block)
}
