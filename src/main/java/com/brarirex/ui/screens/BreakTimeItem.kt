/*
 * Draws one break-time entry from items as a flat, outlined card that fills the width. The card
 * only frames the entry. Its body is built by AttendanceEnabledRowContent, which gets the entry,
 * the view model, the reminders and the breakEditing state, so what the row shows and does is
 * decided there.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.BreakTime
import com.brarirex.platform.Reminders
import com.brarirex.ui.vm.BreakTimeViewModel

public class BreakTimeItem(
    private val items: List<BreakTime>,
    private val breakVm: BreakTimeViewModel,
    private val reminders: Reminders,
    private val breakEditing: MutableState<Long?>
) {
    @Composable
    public fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
      // index must be a valid position in items, or this lookup throws.
      val item = items[index]
      Card(
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
        modifier = Modifier.fillMaxWidth()
      ) {
        // this is the card's content scope, so the row content is laid out inside the card.
        AttendanceEnabledRowContent(item, breakVm, reminders, breakEditing).invoke(this)
      }
    }
}
