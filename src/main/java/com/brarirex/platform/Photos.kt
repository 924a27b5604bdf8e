package com.brarirex.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.ImageBitmap

/** Photos kept by file name: picked from the gallery, taken with the camera, shown as thumbnails. */
interface Photos {
    /** A launcher of the gallery picker; the stored photo's file name goes to [onPicked]. */
    @Composable
    fun rememberPicker(onPicked: (String) -> Unit): () -> Unit

    /** A launcher of the camera, or null where there is none; the stored photo's file name goes to [onCaptured]. */
    @Composable
    fun rememberCapture(onCaptured: (String) -> Unit): (() -> Unit)?

    /** The photo [fileName] at about [px] pixels, or null while it loads or when it can't be read. */
    @Composable
    fun rememberThumb(fileName: String, px: Int): ImageBitmap?

    fun delete(fileName: String)
}

/**
 * No default: reading outside a provider throws IllegalStateException.
 */
val LocalPhotos = staticCompositionLocalOf<Photos> {
    error("LocalPhotos داده نشده. ریشهٔ هر سکو باید با CompositionLocalProvider(LocalPhotos provides …) پیچیده شود.")
}
