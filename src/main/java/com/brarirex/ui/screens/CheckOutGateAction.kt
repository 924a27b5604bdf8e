/*
 * Wraps CheckOutAction for one employee and passes it to attendanceScreenGate, together with the
 * nullable biometric gate, a name-bearing label and vm::showMessage.
 */
package com.brarirex.ui.screens

import com.brarirex.platform.BiometricGate
import com.brarirex.platform.Reminders
import com.brarirex.ui.vm.AttendanceViewModel
import com.brarirex.ui.vm.EmployeeAttendance

internal class CheckOutGateAction(
    private val e: EmployeeAttendance,
    private val vm: AttendanceViewModel,
    private val reminders: Reminders?,
    private val biometric: BiometricGate?,
) : () -> Unit {
    override fun invoke() { attendanceScreenGate(biometric, "ثبت خروج ${e.name}", CheckOutAction(vm, e, reminders), vm::showMessage) }
}
