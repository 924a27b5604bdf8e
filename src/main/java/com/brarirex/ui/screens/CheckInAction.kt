/*
 * Checks the employee in by name, then schedules their shift reminder only when reminders is
 * non-null.
 */
package com.brarirex.ui.screens

import com.brarirex.platform.Reminders
import com.brarirex.ui.vm.AttendanceViewModel
import com.brarirex.ui.vm.EmployeeAttendance

internal class CheckInAction(
    private val vm: AttendanceViewModel,
    private val e: EmployeeAttendance,
    private val reminders: Reminders?,
) : () -> Unit {
    override fun invoke() { vm.checkIn(e.name); reminders?.scheduleShift(e.name) }
}
