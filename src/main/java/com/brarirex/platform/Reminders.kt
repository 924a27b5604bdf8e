package com.brarirex.platform

import androidx.compose.runtime.staticCompositionLocalOf

/** هُک یادآورهای بومی. */
interface Reminders {
    /** یادآور شیفت برای یک کارمند. */
    fun scheduleShift(employee: String)
    /** یادآور شیفت این کارمند را لغو کن. */
    fun cancelShift(employee: String)
    /** یادآور استراحت با شناسهٔ id در ساعت hour:minute. */
    fun scheduleBreak(id: Long, hour: Int, minute: Int)
    /** یادآور استراحت با این شناسه را لغو کن. */
    fun cancelBreak(id: Long)
}

/** null = یادآور در این سکو provide نشده. */
val LocalReminders = staticCompositionLocalOf<Reminders?> { null }
