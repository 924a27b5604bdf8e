package com.brarirex.util

import android.app.Activity
import android.content.ClipData
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Hands text and intents to other apps. */
object ShareUtil {
    /** Opens the system share sheet for [text]; false when nothing can take it. */
    fun shareText(ctx: Context, text: String, title: String): Boolean {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        return launch(ctx, Intent.createChooser(send, title))
    }

    /** Hands [file], under the app's FileProvider paths, to the share sheet as [mime]; false when nothing can take it. */
    fun shareFile(ctx: Context, file: File, mime: String, title: String): Boolean {
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        send.clipData = ClipData.newRawUri(file.name, uri)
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
