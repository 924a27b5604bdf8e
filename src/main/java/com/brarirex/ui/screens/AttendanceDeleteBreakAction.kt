/*
 * Wraps deleting one fixed break through the view model, handing it the reminders object, as a
 * no-argument callback.
 */
package com.brarirex.ui.screens

import com.brarirex.data.entities.BreakTime
import com.brarirex.platform.Reminders
import com.brarirex.ui.vm.BreakTimeViewModel

@Suppress("FunctionName")
internal class AttendanceDeleteBreakAction(
    private val breakVm: BreakTimeViewModel,
    private val reminders: Reminders,
    private val b: BreakTime,
) : Function0<Unit> {
    override fun invoke() {
        breakVm.delete(reminders, b)
    }
}
