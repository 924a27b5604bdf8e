/*
 * Draws the save button for the break editor. A click saves the current title text and the hour
 * and minute values through the view model, then clears the editing id to null.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.BreakTime
import com.brarirex.platform.Reminders
import com.brarirex.ui.vm.BreakTimeViewModel

@Suppress("UNCHECKED_CAST", "FunctionName")
internal class AttendanceSaveButtonContent(
    private val breakVm: BreakTimeViewModel,
    private val reminders: Reminders,
    private val existing: BreakTime?,
    private val title: MutableState<String>,
    private val h: Int?,
    private val m: Int?,
    private val valid: Boolean,
    private val breakEditing: MutableState<Long?>,
) {
    @Composable
    operator fun invoke() {
        // The click lambda is remembered and rebuilt only when one of the listed keys changes.
        val onClick =
            androidx.compose.runtime.remember(
                breakVm,
                reminders,
                existing,
                title,
                h,
                m,
            ) {
                {
                    val t = title.value
                    // h and m are force-unwrapped, so this must only run when both are set; the
                    // button below is enabled only while valid is true.
                    breakVm.save(reminders, existing, t, h!!, m!!)
                    breakEditing.value = null
                }
            }
        TextButton(
            onClick = onClick,
            enabled = valid,
            content = ComposableSingletonsAttendanceScreenKt.lambda_439045973Test,
        )
    }
}
