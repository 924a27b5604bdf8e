package com.brarirex.platform

import androidx.compose.runtime.staticCompositionLocalOf

/** هُک اقدامات سیستمی (share، پیام، تماس). */
interface SystemActions {
    /** برگه/ لیست به صورت متنِ آمادهٔ چسباندن/ارسال. */
    fun shareText(title: String, text: String)
    /**
     * پیام به یک شماره؛ پیش‌فرض همان share-sheet است.
     * true یعنی ارسال آغاز شد.
     */
    fun messageTo(phone: String, text: String, title: String): Boolean { shareText(title, text); return true }
    /** زنگ به شماره (dialer). */
    fun dial(phone: String)
}

/** `onSent` فقط وقتی صدا می‌شود که messageTo مقدار true برگرداند. */
fun SystemActions.messageThen(
    phone: String, text: String, title: String, onSent: () -> Unit,
): Boolean = messageTo(phone, text, title).also { if (it) onSent() }

/**
 * Required, unlike nullable LocalReminders: a read without a provider throws
 * IllegalStateException, so callers use the actions with no null checks.
 */
val LocalSystemActions = staticCompositionLocalOf<SystemActions> {
    error("LocalSystemActions داده نشده. ریشهٔ هر سکو باید با CompositionLocalProvider(LocalSystemActions provides …) پیچیده شود.")
}
