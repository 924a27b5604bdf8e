package com.brarirex.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/** Hands text and intents to other apps. */
object ShareUtil {
    /** Opens the system share sheet for [text]; false when nothing can take it. */
    fun shareText(ctx: Context, text: String, title: String): Boolean {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        return launch(ctx, Intent.createChooser(send, title))
    }

    /** Starts [intent] (in a new task when [ctx] is no activity); false when no app handles it. */
    fun launch(ctx: Context, intent: Intent): Boolean {
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            ctx.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
