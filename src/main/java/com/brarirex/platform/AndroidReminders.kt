package com.brarirex.platform

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.brarirex.data.ShiftPolicy
import com.brarirex.util.nowMillis
import com.brarirex.util.withTime
import com.brarirex.work.BreakReminderWorker
import java.util.concurrent.TimeUnit

/** [Reminders] through WorkManager: each shift and break arms a [BreakReminderWorker] run under its own name. */
class AndroidReminders(context: Context) : Reminders {
    private val ctx = context.applicationContext
    private val wm get() = WorkManager.getInstance(ctx)

    override fun scheduleShift(employee: String) = shiftAt(employee, nowMillis())

    /** Arms the nudge of a shift checked in at [checkIn] for when its end-of-shift band opens. */
    fun shiftAt(employee: String, checkIn: Long) {
        val delay = (checkIn + ShiftPolicy.SHIFT_MS - ShiftPolicy.BEFORE_END_MS - nowMillis()).coerceAtLeast(0)
        val work = OneTimeWorkRequestBuilder<BreakReminderWorker>().setInitialDelay(delay, TimeUnit.MILLISECONDS).build()
        wm.enqueueUniqueWork("shift_$employee", ExistingWorkPolicy.REPLACE, work)
    }

    override fun cancelShift(employee: String) {
        wm.cancelUniqueWork("shift_$employee")
    }

    /** Runs daily from the next [hour]:[minute]; a changed time replaces the old schedule. */
    override fun scheduleBreak(id: Long, hour: Int, minute: Int) {
        val now = nowMillis()
        val today = withTime(now, hour, minute)
        val next = if (today > now) today else today + TimeUnit.DAYS.toMillis(1)
        val work = PeriodicWorkRequestBuilder<BreakReminderWorker>(1, TimeUnit.DAYS)
            .setInitialDelay(next - now, TimeUnit.MILLISECONDS).build()
        wm.enqueueUniquePeriodicWork("break_$id", ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, work)
    }

    override fun cancelBreak(id: Long) {
        wm.cancelUniqueWork("break_$id")
    }
}
