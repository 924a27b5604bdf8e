package com.brarirex.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.brarirex.data.AppDb

/** Daily: notifies of the materials at or under their minimum level, by name. */
class LowStockWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val low = AppDb.get(applicationContext).materialStockDao().lowStock()
        if (low.isEmpty()) return Result.success()
        Notices.post(applicationContext, ID, "موجودیِ کمِ مواد", low.joinToString("، ") { it.name })
        return Result.success()
    }

    companion object {
        const val ID = 2
    }
}
