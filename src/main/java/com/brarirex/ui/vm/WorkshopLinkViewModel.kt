package com.brarirex.ui.vm

import com.brarirex.lan.DeviceKind
import com.brarirex.lan.HubOff
import com.brarirex.lan.LanPeers
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.fa
import com.brarirex.util.nowMillis

/** Phones seen since the start of today's Jalali day. */
fun phonesToday(seen: LanPeers.Seen, now: Long = nowMillis()): Int {
    // Index 0, 1 and 2 of the Jalali date are passed as the three date parts, so today counts from
    // the start of the Jalali day rather than from midnight of the Gregorian day.
    val today = PersianDate.todayJalali(now)
    return seen.countSince(PersianDate.startOfJalaliDay(today[0], today[1], today[2]))
}

fun phonesSeenText(seen: LanPeers.Seen, kind: DeviceKind, now: Long = nowMillis()): String {
    val today = phonesToday(seen, now)
    val last = seen.lastAt
    // A last sighting from an earlier day still gives the "none yet today" text, because today is
    // zero.
    return if (today == 0 || last == null) {
        // The extra hint is added only for a computer.
        val hint = if (kind == DeviceKind.COMPUTER) {
            " اگر گوشیِ کارگر «وصل نشد» می‌گوید، دیوارِ آتشِ این کامپیوتر را ببینید."
        } else ""
        "امروز هنوز هیچ گوشی‌ای به این ${kind.noun} نرسیده.$hint"
    } else {
        "امروز ${fa(today)} گوشی به این ${kind.noun} وصل شد؛ آخرین بار ساعتِ ${PersianDate.time(last)}."
    }
}

/**
 * This `when` covers every HubOff value, so adding a new value will not compile until it gets a
 * branch here.
 */
fun hubOffText(off: HubOff?): String? = when (off) {
    // No text is shown when there is no reason, or when the device is not the main one.
    null, HubOff.NOT_MAIN -> null
    HubOff.WAITING -> "اشتراک در حالِ روشن شدن است…"
    HubOff.NO_CODE -> "رمزِ اتصال نیست؛ «رمز تازه» را بزنید."
    HubOff.NEW_NETWORK -> "شبکهٔ کارگاه هنوز شناخته نشده. یک بار «روشن» را بزنید؛ از آن پس هر بار که برنامه روی همین شبکه باز شود، اشتراک خودش روشن می‌شود."
    HubOff.OTHER_NETWORK -> "این دستگاه حالا روی شبکهٔ دیگری است، نه شبکهٔ کارگاه؛ برای همین اشتراک خودش روشن نشد. اگر همین‌جا کارگاه است، «روشن» را بزنید تا این شبکه شبکهٔ کارگاه شود."
    HubOff.NO_NETWORK -> "این دستگاه به وای‌فای یا شبکهٔ کارگاه وصل نیست. همین که وصل شود، اشتراک خودش روشن می‌شود."
    HubOff.PORT_BUSY -> "پورت باز نشد؛ شاید برنامهٔ دیگری آن را گرفته باشد."
    HubOff.NO_LEDGER -> "دفترِ کارگاه باز نشد؛ اشتراک بی دفتر روشن نمی‌شود."
    HubOff.STOPPED -> "اشتراک خاموش است. دفعهٔ بعد که برنامه روی شبکهٔ کارگاه باز شود، خودش روشن می‌شود."
    HubOff.MOVED -> "دفترِ این دستگاه آخرین بار روی دستگاهِ دیگری مرکزِ کارگاه بود (از پشتیبان برگشته). اگر این دستگاه حالا مرکز است، اول دستگاهِ قبلی را خاموش کنید و بعد «مرکز اینجاست» را بزنید."
    HubOff.DUPLICATE_HUB -> "دستگاهِ دیگری هنوز با همین دفتر روی شبکه جواب می‌دهد. دو مرکز با یک دفتر یعنی دو حسابِ جدا؛ اول آن را خاموش کنید یا از حالتِ «اصلی» بیرون بیاورید."
}
