package com.brarirex.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.InputStream

/** Photos as files under the app's files/photos, named by file name. */
object PhotoStore {
    internal fun dir(ctx: Context) = File(ctx.filesDir, "photos").apply { mkdirs() }

    /** Copies [input] into a new photo file and returns its name. */
    fun save(ctx: Context, input: InputStream): String {
        val name = "${randomUuid()}.jpg"
        File(dir(ctx), name).outputStream().use { input.copyTo(it) }
        return name
    }

    /** The photo [name] decoded at about [px] pixels on its longer side at least; null when missing or unreadable. */
    fun load(ctx: Context, name: String, px: Int): Bitmap? {
        if (name.isBlank()) return null
        val file = File(dir(ctx), name)
        if (!file.isFile) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= px) sample *= 2
        return BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    fun delete(ctx: Context, name: String) {
        if (name.isNotBlank()) File(dir(ctx), name).delete()
    }

    /** Deletes every photo file whose name is not in [keep]. */
    fun sweep(ctx: Context, keep: Set<String>) {
        dir(ctx).listFiles()?.forEach { if (it.name !in keep) it.delete() }
    }
}
