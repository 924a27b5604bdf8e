package com.brarirex.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.brarirex.data.AppDb
import com.brarirex.data.ShiftPolicy
import com.brarirex.platform.AndroidReminders
import com.brarirex.prefs.settings
import com.brarirex.util.nowMillis
import com.brarirex.util.withTime
import java.util.Calendar
import kotlinx.coroutines.flow.first

/**
 * Posts the break and end-of-shift nudges that [ReminderPlan] finds due now, each once: the keys
 * already fired are kept in the settings. [AndroidReminders] arms its runs.
 */
class BreakReminderWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val ctx = applicationContext
        val db = AppDb.get(ctx)
        val now = nowMillis()
        val open = db.attendanceDao().observeRecent().first().filter { it.checkOut == null }
        val cal = Calendar.getInstance().apply { timeInMillis = now }
        val settings = ctx.settings
        val done = settings.getString(FILE, DONE).lines().filter { it.isNotBlank() }
        val due = ReminderPlan.shifts(open, now, done.toSet()) + ReminderPlan.breaks(
            db.breakTimeDao().listEnabled(),
            cal[Calendar.HOUR_OF_DAY] * 60 + cal[Calendar.MINUTE],
            withTime(now, 0, 0),
            open.size,
            done.toSet(),
        )
        due.forEach { Notices.post(ctx, it.key.hashCode(), it.title, it.text) }
        settings.putString(FILE, DONE, (done + due.map { it.key }).takeLast(KEEP_DONE).joinToString("\n"))
        return Result.success()
    }

    companion object {
        private const val FILE = "reminders"
        private const val DONE = "done"
        private const val KEEP_DONE = 100

        /** Re-arms every enabled break and the shift nudge of everyone still inside, as after a restart. */
        suspend fun rescheduleAll(ctx: Context) {
            val db = AppDb.get(ctx)
            val reminders = AndroidReminders(ctx)
            db.breakTimeDao().listEnabled().forEach { reminders.scheduleBreak(it.id, it.hour, it.minute) }
            val now = nowMillis()
            db.attendanceDao().observeRecent().first()
                .filter { it.checkOut == null && now < it.checkIn + ShiftPolicy.SHIFT_MS + ShiftPolicy.AFTER_END_MS }
                .forEach { reminders.shiftAt(it.employee, it.checkIn) }
        }
    }
}
