/*
 * Turns a Boolean callback into a call that sets one fixed break's enabled flag through the view
 * model, passing the reminders object along.
 */
package com.brarirex.ui.screens

import com.brarirex.data.entities.BreakTime
import com.brarirex.platform.Reminders
import com.brarirex.ui.vm.BreakTimeViewModel

@Suppress("FunctionName")
internal class AttendanceReminderToggle(
    private val breakVm: BreakTimeViewModel,
    private val reminders: Reminders,
    private val b: BreakTime,
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        breakVm.setEnabled(reminders, b, p1)
    }
}
