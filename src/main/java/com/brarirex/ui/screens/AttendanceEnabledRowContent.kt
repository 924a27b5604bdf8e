/*
 * Renders one break-time row into a ColumnScope slot. Tapping the title and clock column writes
 * this break's id into the caller-owned editing state. The switch reflects time.enabled and passes
 * changes to an AttendanceReminderToggle. The delete icon button runs an
 * AttendanceDeleteBreakAction. Both callbacks close over the same model, reminders and time.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.BreakTime
import com.brarirex.platform.Reminders
import com.brarirex.ui.format.toPersianDigits
import com.brarirex.ui.vm.BreakTimeViewModel

/**
 * Reads editing only by writing to it; the caller owns the state and reacts to the id stored
 * there.
 */
internal class AttendanceEnabledRowContent(
    private val time: BreakTime,
    private val model: BreakTimeViewModel,
    private val reminders: Reminders,
    private val editing: MutableState<Long?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives this column the width left over after the switch and icon button are
            // measured, so those controls stay in the row.
            Column(
                modifier = Modifier.weight(1f).clickable { editing.value = time.id },
            ) {
                Text(
                    time.title,
                    fontWeight = FontWeight.Medium,
                    color = if (time.enabled) MaterialTheme.colorScheme.onSurface
                    else MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(time.clock.toPersianDigits(), style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            Switch(
                checked = time.enabled,
                onCheckedChange = remember(model, reminders, time) { AttendanceReminderToggle(model, reminders, time) },
            )
            IconButton(onClick = remember(model, reminders, time) { AttendanceDeleteBreakAction(model, reminders, time) }) {
                Icon(Icons.Default.Delete, contentDescription = "حذف")
            }
        }
    }
}
