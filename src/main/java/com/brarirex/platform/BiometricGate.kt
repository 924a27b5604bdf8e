package com.brarirex.platform

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * تأیید هویت با بایومتریک. اگر بایومتریک در دسترس/ کامیاب نشد `onError`
 * فراخوانی می‌شود.
 */
interface BiometricGate {
    /** @param title عنوان پرامپت (مثلاً «تأیید مالک»). */
    fun confirm(title: String, subtitle: String, onSuccess: () -> Unit, onError: (String) -> Unit = {})
}

/** پیش‌فرض null؛ ریشهٔ سکو آن را provide می‌کند. */
val LocalBiometricGate = staticCompositionLocalOf<BiometricGate?> { null }
