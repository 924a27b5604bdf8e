/*
 * Turns each (last backup time, current time) pair into at most one backup alert and emits the
 * resulting list downstream, so every upstream value produces exactly one list, which is empty
 * when the backup is recent.
 */
package com.brarirex.ui.vm

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import com.brarirex.ui.format.fa
import kotlinx.coroutines.flow.FlowCollector

class ActionAlertsBackupCollector(private val downstream: FlowCollector<List<Alert>>) : FlowCollector<Pair<Long, Long>> {
    override suspend fun emit(value: Pair<Long, Long>) {
        val (last, now) = value
        // The divisor is a day in milliseconds, and integer division truncates, so 2.9 days gives
        // 2 and no alert; a last value of zero or less means no backup yet.
        val days = if (last <= 0L) -1L else (now - last) / 86_400_000L
        val out = buildList<Alert> {
            // Three to six days gives WARN and seven or more gives URGENT; a current time earlier
            // than last gives negative days and no alert.
            if (last <= 0L) add(
                Alert("backup_never", AlertSeverity.WARN, Icons.Default.CloudOff,
                    "هنوز از دفتر پشتیبان گرفته نشده",
                    "پشتیبانِ خودکار روزانه است؛ اگر تا فردا چیزی ثبت نشد، در «تنظیمات»، بخشِ پشتیبان، یک پشتیبانِ دستی بگیرید.",
                    "settings"))
            else if (days >= 3) add(
                Alert("backup_stale",
                    if (days >= 7) AlertSeverity.URGENT else AlertSeverity.WARN,
                    Icons.Default.CloudOff,
                    "${fa(days)} روز است پشتیبان گرفته نشده",
                    "همهٔ اطلاعاتِ کارگاه روی همین دستگاه است. در «تنظیمات»، بخشِ پشتیبان، یک پشتیبانِ دستی بگیرید.",
                    "settings"))
        }
        downstream.emit(out)
    }
}
