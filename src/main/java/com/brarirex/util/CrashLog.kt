package com.brarirex.util

import android.app.Application
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter

/** Appends each uncaught exception to files/crash.log, then hands it on to the handler that was there before. */
object CrashLog {
    private const val MAX_BYTES = 64 * 1024L
    @Volatile private var file: File? = null

    fun install(app: Application) {
        val first = file == null
        file = File(app.filesDir, "crash.log")
        if (!first) return
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            runCatching { write(thread, error) }
            previous?.uncaughtException(thread, error)
        }
    }

    private fun write(thread: Thread, error: Throwable) {
        val f = file ?: return
        // The log starts over once it grows past MAX_BYTES, so it never fills the phone.
        if (f.length() > MAX_BYTES) f.delete()
        val trace = StringWriter().also { error.printStackTrace(PrintWriter(it)) }
        f.appendText("--- ${java.util.Date(nowMillis())} [${thread.name}]\n$trace\n")
    }
}
