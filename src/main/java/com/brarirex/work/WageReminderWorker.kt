/*
 * Runs as a WorkManager coroutine job that reads the unpaid tailor wages from the app database and
 * posts one notice with the number of distinct tailors and the summed amount; with no pending rows
 * it ends successfully without posting.
 */
package com.brarirex.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.brarirex.data.AppDb
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa

/** Weekly: notifies of the tailors' wages not yet paid, with their total. */
class WageReminderWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val pending = AppDb.get(applicationContext).tailorWageDao().pendingList()
        if (pending.isEmpty()) return Result.success()
        // Counts labels, not rows: three rows for two labels give 2.
        val tailors = pending.map { it.tailorLabel }.distinct().size
        Notices.post(
            applicationContext, ID, "دستمزدهای پرداخت‌نشده",
            "${tailors.fa()} خیاط هنوز ${pending.sumOf { it.amount }.afn()} دستمزد طلب دارند.",
        )
        return Result.success()
    }

    companion object {
        /**
         * Passed to Notices.post as this reminder's notice id.
         */
        const val ID = 1
    }
}
