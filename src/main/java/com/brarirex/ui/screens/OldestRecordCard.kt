/*
 * Shows a card about the employees currently checked in, driven by the insideNow list and the
 * nowTick clock. It finds the earliest check-in to report how long ago it was. It also sets a
 * long-shift flag once anyone has been in for 7.5 hours. That flag switches the card to error
 * colours and replaces the caller's reminder note with a fixed end-of-shift warning. The caller
 * must pass a non-empty list, and a change to either state recomposes the card.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.AttendanceRecord
import com.brarirex.ui.components.WarningLine
import com.brarirex.ui.format.elapsedHm
import com.brarirex.ui.format.fa

@Composable
internal fun OldestRecordCard(
    insideNow: State<List<AttendanceRecord>>,
    nowTick: MutableLongState,
    shiftReminderNote: String,
) {
    // The !! throws on an empty list, so the card may only be composed while someone is inside;
    // ties on checkIn resolve to the first such record in list order.
    val oldestRecord = insideNow.value.minByOrNull { it.checkIn }!!
    // Elapsed time only grows as checkIn falls, so this gives the same result as testing the
    // oldest record. With nowTick at 30,000,000, a check-in at 3,000,000 gives 27,000,000 and sets
    // the flag, while a check-in at 3,000,001 does not.
    val longShift = insideNow.value.any { nowTick.longValue - it.checkIn >= 27_000_000L } // at least 7.5 h in ms
    // Zero elevation keeps the card flat, so only the container colour marks the long-shift state.
    Card(
        Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = if (longShift) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.secondaryContainer,
        ),
        elevation = CardDefaults.cardElevation(0.dp),
    ) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            WarningLine(
                "${insideNow.value.size.fa()} کارمند در کارگاه — قدیمی‌ترین ورود: ${elapsedHm(oldestRecord.checkIn, nowTick.longValue)} ساعت پیش",
                icon = Icons.Default.Schedule,
                tint = if (longShift) MaterialTheme.colorScheme.onErrorContainer else MaterialTheme.colorScheme.onSecondaryContainer,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Exactly one second line appears: the fixed warning when the flag is set, otherwise
            // the reminder text passed in by the caller.
            if (longShift) {
                WarningLine(
                    "شیفت ۸ ساعته رو به پایان است — خروج‌ها را ثبت کنید",
                    tint = MaterialTheme.colorScheme.onErrorContainer,
                    style = MaterialTheme.typography.labelSmall,
                )
            } else {
                Text(shiftReminderNote, style = MaterialTheme.typography.labelSmall,
                    color = if (longShift) MaterialTheme.colorScheme.onErrorContainer else MaterialTheme.colorScheme.onSecondaryContainer)
            }
        }
    }
}
