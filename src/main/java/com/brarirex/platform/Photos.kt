package com.brarirex.platform

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * No default: reading outside a provider throws IllegalStateException.
 */
val LocalPhotos = staticCompositionLocalOf<Photos> {
    error("LocalPhotos داده نشده. ریشهٔ هر سکو باید با CompositionLocalProvider(LocalPhotos provides …) پیچیده شود.")
}
