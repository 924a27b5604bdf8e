package com.brarirex.platform

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * No default: reading LocalDocs outside a provider throws immediately.
 */
val LocalDocs = staticCompositionLocalOf<Docs> {
    error("LocalDocs داده نشده. ریشهٔ هر سکو باید با CompositionLocalProvider(LocalDocs provides …) پیچیده شود.")
}
