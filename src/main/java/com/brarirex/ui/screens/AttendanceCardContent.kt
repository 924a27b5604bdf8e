/*
 * Renders one employee's attendance row: the name, an in/out status line with start time and
 * elapsed hours, and a clock-in or clock-out button. The caller-owned now state is read during
 * composition, so each change to it recomposes the row and refreshes the elapsed time and
 * over-limit check. Being a ColumnScope extension, it can only be called inside a Column.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.platform.BiometricGate
import com.brarirex.platform.Reminders
import com.brarirex.ui.format.elapsedHm
import com.brarirex.ui.vm.AttendanceViewModel
import com.brarirex.ui.vm.EmployeeAttendance

@Composable
internal fun ColumnScope.AttendanceCardContent(
    attendance: EmployeeAttendance,
    gate: BiometricGate?,
    model: AttendanceViewModel,
    reminders: Reminders,
    now: MutableLongState,
) {
    Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(attendance.name, fontWeight = FontWeight.SemiBold)
            // The threshold is 27,000,000 ms, which is 7.5 h, so someone clocked in at 09:00 turns
            // red from 16:30. Any null since disables the warning.
            val since = attendance.since
            // Clocked in for 7.5 hours or more: show the warning state
            val overLimit = attendance.isIn && since != null && (now.longValue - since) >= 27_000_000L
            // With isIn true but since null, the out label is shown, yet its color is still
            // primary because the color branch checks isIn alone.
            Text(
                text = if (attendance.isIn && since != null)
                    "داخل — از ${clock(since)} • ${elapsedHm(since, now.longValue)} ساعت"
                else "بیرون",
                style = MaterialTheme.typography.labelSmall,
                color = when {
                    // overLimit is tested before isIn, so the error color wins for long shifts.
                    overLimit -> MaterialTheme.colorScheme.error
                    attendance.isIn -> MaterialTheme.colorScheme.primary
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                },
            )
            if (overLimit) {
                Text(
                    "نزدیک پایان شیفت ۸ ساعته — خروج را ثبت کنید",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.error,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        if (attendance.isIn) {
            // The handler is keyed on everything passed to CheckOutGateAction but not on now, so
            // clock ticks reuse the same instance.
            val clockOut = remember(gate, attendance, model, reminders) { CheckOutGateAction(attendance, model, reminders, gate) }
            Button(
                onClick = clockOut,
                enabled = true,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.errorContainer,
                    contentColor = MaterialTheme.colorScheme.onErrorContainer,
                ),
            ) { Text("خروج") }
        } else {
            // Mirrors the clock-out case, with the action built by CheckInGateAction and the same
            // remember keys.
            val clockIn = remember(gate, attendance, model, reminders) { CheckInGateAction(attendance, model, reminders, gate) }
            Button(onClick = clockIn, enabled = true) { Text("ورود") }
        }
    }
}
