package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Payments

import com.brarirex.data.entities.SalaryPayment
import com.brarirex.data.entities.Staff
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa

class PayrollAlerts {
    /**
     * Parts:
     * 1. staff: The employees.
     * 2. now: The time the month is taken from.
     * 3. period: The month key derived from 'now'.
     * 4. monthLabel: The month name for the alert text.
     * 5. due: Employees where total paid for the period < monthlySalary target.
     * Staff without a monthly salary are excluded.
     */
    suspend operator fun invoke(
        staffWithTime: Pair<List<Staff>, Long>,
        payments: List<SalaryPayment>
    ): List<Alert> {
        val (staff, now) = staffWithTime
        val period = PersianDate.monthKey(now)
        val monthLabel = PersianDate.monthLabel(now)
        // Staff with a zero or negative monthlySalary never count as due.
        val active = staff.filter { it.monthlySalary > 0 }
        // Payments are matched by employee name and month key, so staff sharing a name share their
        // payment totals.
        val due = active.filter { e ->
            payments.filter { it.employee == e.name && it.periodKey == period }
                .sumOf { it.amount } < e.monthlySalary
        }
        
        return buildList {
            if (due.isNotEmpty()) {
                // This is the sum of remaining salary across due staff. For example, salary 10000
                // with 6000 paid adds 4000.
                val shortfall = due.sumOf { e ->
                    val paid = payments.filter { it.employee == e.name && it.periodKey == period }.sumOf { it.amount }
                    (e.monthlySalary - paid).coerceAtLeast(0)
                }
                // The detail names at most three employees, in staff list order.
                add(
                    Alert(
                        "salary_unpaid",
                        AlertSeverity.WARN,
                        Icons.Default.Payments,
                        "\u062d\u0642\u0648\u0642\u0650 $monthLabel \u0628\u0631\u0627\u06cc ${fa(due.size)} \u06a9\u0627\u0631\u0645\u0646\u062f \u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0634\u062f\u0647",
                        "\u0628\u0627\u0642\u06cc\u200c\u0645\u0627\u0646\u062f\u0647 ${afn(shortfall)} \u2014 ${due.take(3).joinToString("\u060c ") { it.name }}",
                        "payroll"
                    )
                )
            }
        }
    }
}
