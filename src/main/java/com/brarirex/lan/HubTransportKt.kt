@file:JvmName("HubTransportKt")

package com.brarirex.lan

/** Shown whenever the workshop's hub can't be reached. */
const val HUB_UNREACHABLE =
    "به کامپیوترِ کارگاه نرسید. مطمئن شوید این گوشی و کامپیوتر روی یک وای‌فایِ کارگاه‌اند و روی کامپیوتر «کارگاهِ وصل» روشن است."

/** Returns why [host] is refused, or null if it is a private (or, when allowed, loopback) address. */
internal fun workshopHostRefusal(host: String, allowLoopback: Boolean): String? {
    if (HostAddress.isPrivate(host)) return null
    if (allowLoopback && HostAddress.isLoopback(host)) return null
    return "این نشانی مالِ شبکهٔ کارگاه نیست. نشانیِ دستگاهِ اصلی را از صفحهٔ «کارگاهِ وصل» روی همان دستگاه بخوانید؛ معمولاً با ۱۹۲.۱۶۸ یا ۱۰ شروع می‌شود."
}
