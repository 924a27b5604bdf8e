package com.brarirex.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** Daily: writes the ledger's backup file on this phone ([Backup.auto]). */
class AutoBackupWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result =
        if (runCatching { Backup.auto(applicationContext) }.isSuccess) Result.success() else Result.retry()
}
