/*
 * Renders a bordered card, placed as a lazy-list item, that shows and edits the monthly
 * working-day count. The text field reads the caller's MutableState. Each edit writes the clamped
 * value back to that state and then saves it through PayrollPrefs. Screen state and stored
 * settings therefore change together on every keystroke, with no separate save step.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.prefs.PayrollPrefs
import com.brarirex.prefs.Settings
import com.brarirex.ui.format.digitsOnly

/**
 * The monthly working-day count: the base for «حقوقِ هر روز» and overtime.
 * Input is kept between 1 and 31; unparsable input keeps the current value.
 */
@Composable
internal fun LazyItemScope.WorkingDaysCard(settings: Settings, workingDays: MutableState<Int>) {
    // A flat surface card with a thin outline border instead of a shadow.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives the two labels all the width left over after the text field, which is
            // capped at 96 dp.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "روزهای کاریِ ماه",
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    "پایهٔ «حقوقِ هر روز» و اضافه‌کاری. جمعه‌ها و رخصتی را کم کنید.",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // For example, "45" becomes 31 and "0" becomes 1. Clearing the field parses to null,
            // so the old count is kept and shown again, and the field can never be left empty. The
            // value is saved on every change, including changes that leave it the same.
            OutlinedTextField(
                value = workingDays.value.toString(),
                onValueChange = { s ->
                    val v = s.digitsOnly().toIntOrNull()?.coerceIn(1, 31) ?: workingDays.value
                    workingDays.value = v
                    // Persist the base.
                    PayrollPrefs.setWorkingDays(settings, v)
                },
                singleLine = true,
                modifier = Modifier.widthIn(max = 96.dp),
            )
        }
    }
}
