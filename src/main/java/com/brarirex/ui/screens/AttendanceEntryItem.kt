/*
 * Renders one row of a lazy list. Compose calls this function object with the item scope and an
 * index, and it looks up the employee's attendance at that index. The biometric gate, view model,
 * reminders and clock state are stored once and passed unchanged to AttendanceCardContent for
 * every row.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.platform.BiometricGate
import com.brarirex.platform.Reminders
import com.brarirex.ui.vm.AttendanceViewModel
import com.brarirex.ui.vm.EmployeeAttendance

/**
 * Lazy list item that shows one employee's attendance inside an outlined card.
 */
internal class AttendanceEntryItem(
    private val items: List<EmployeeAttendance>,
    private val biometric: BiometricGate?,
    private val vm: AttendanceViewModel,
    private val reminders: Reminders,
    private val now: MutableLongState,
) : @androidx.compose.runtime.Composable (LazyItemScope, Int) -> Unit {
    /**
     * The scope parameter is never read, and its underscore name needs this suppression.
     */
    @Suppress("LocalVariableName")
    @Composable
    override fun invoke(
        _lazyItemScope_unused_: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or List.get throws IndexOutOfBoundsException.
        val employeeAndAbsent = items[index]

        // Zero elevation plus a 1 dp outlineVariant border gives a flat card on the surface
        // colour.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
        ) {
            // The clock is passed as the state holder, not its current value, so the card body
            // reads it itself.
            AttendanceCardContent(employeeAndAbsent, biometric, vm, reminders, now)
        }
    }
}
