/*
 * Checks the employee out by name, then cancels their shift reminder only when reminders is
 * non-null.
 */
package com.brarirex.ui.screens

import com.brarirex.platform.Reminders
import com.brarirex.ui.vm.AttendanceViewModel
import com.brarirex.ui.vm.EmployeeAttendance

internal class CheckOutAction(
    private val vm: AttendanceViewModel,
    private val e: EmployeeAttendance,
    private val reminders: Reminders?,
) : () -> Unit {
    override fun invoke() { vm.checkOut(e.name); reminders?.cancelShift(e.name) }
}
