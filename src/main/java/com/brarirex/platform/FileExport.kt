package com.brarirex.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/** خروجیِ متنی به فایل. */
interface FileExport {
    /**
     * `loadText` suspend است تا متن به صورت async لود شود؛ تابع برگردانده‌شده
     * کنار دکمه صدا می‌شود.
     */
    @Composable
    fun rememberTextSaver(mime: String, loadText: suspend () -> String): (suggestedFileName: String) -> Unit
}

/**
 * Unlike nullable LocalCodeScanner, there is no fallback: an unprovided read throws
 * IllegalStateException during composition.
 */
val LocalFileExport = staticCompositionLocalOf<FileExport> {
    error("LocalFileExport داده نشده. ریشهٔ هر سکو باید با CompositionLocalProvider(LocalFileExport provides …) پیچیده شود.")
}
