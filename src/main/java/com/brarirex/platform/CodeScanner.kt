package com.brarirex.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/** اسکن QR/بارکد از دوربین. */
fun interface CodeScanner {
    /**
     * برمی‌گرداند یک تابع start که اسکن را آغاز می‌کند.
     */
    @Composable
    fun rememberStart(prompt: String, onCode: (String) -> Unit, onError: (String) -> Unit): () -> Unit
}

/** null = اسکنر در این سکو provide نشده. */
val LocalCodeScanner = staticCompositionLocalOf<CodeScanner?> { null }
