/*
 * Marks one break as the one being edited by storing its id in shared Compose state when this
 * callback runs.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.BreakTime
import kotlin.jvm.functions.Function0

@Suppress("FunctionName")
private class AttendanceEditBreakAction(
    private val b: BreakTime,
    private val breakEditing: MutableState<Long?>,
) : Function0<Unit> {
    override fun invoke() {
        breakEditing.value = b.id
    }
}
