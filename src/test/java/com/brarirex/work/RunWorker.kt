/*
 * Builds a CoroutineWorker by reflection with hand-made WorkerParameters and runs its doWork once,
 * blocking the caller until the Result comes back. No WorkManager is started, so nothing is
 * scheduled, retried or stored.
 */
package com.brarirex.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Makes [W] as WorkManager does (its (Context, WorkerParameters) constructor) and runs it once.
 * work-testing 2.9.1's TestListenableWorkerBuilder does not load against work-runtime 2.10.0.
 */
internal inline fun <reified W : CoroutineWorker> runWorker(ctx: Context): ListenableWorker.Result {
    // One single-thread executor backs the task executor that the parameters need.
    val tasks = WorkManagerTaskExecutor(Executors.newSingleThreadExecutor())
    // Every class gets null from this factory; the parameters need some factory, and the worker is
    // made by reflection below instead.
    val none = object : WorkerFactory() {
        override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
    }
    // A random id, empty input, no tags, default runtime extras, and zero for the run count and
    // generation.
    val params = WorkerParameters(
        UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
        tasks.serialTaskExecutor, Dispatchers.Default, tasks, none,
        { _, _, _ -> error("no progress here") }, { _, _, _ -> error("no foreground here") },
    )
    // The worker class must have a public (Context, WorkerParameters) constructor, or
    // getConstructor throws NoSuchMethodException.
    val worker = W::class.java.getConstructor(Context::class.java, WorkerParameters::class.java).newInstance(ctx, params)
    return runBlocking { worker.doWork() }
}
