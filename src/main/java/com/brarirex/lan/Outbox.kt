package com.brarirex.lan

import kotlin.comparisons.compareBy

/**
 * صف ارسال با تأیید و بازارسال.
 *
 * این شیء **خالص** است: فقط روی یک فهرست وضعیت کار می‌کند و فهرست تازه
 * برمی‌گرداند — بدون فایل، بدون ساعت، بدون شبکه.
 *
 * پاک‌سازی فقط پیام‌های «تمام‌شده» را برمی‌دارد. ظرفیتِ صف سقف دارد.
 */
object Outbox {

    /** هفت روز — پیامِ در انتظارِ کهنه‌تر از این سررسیده می‌شود. */
    const val EXPIRE_MS = 7L * 24 * 60 * 60 * 1000

    /** سقفِ پیام‌های در انتظار + نگهداری چند پیامِ «تمام شده» برای دید. */
    const val MAX_PENDING = 500
    const val KEEP_DONE = 50

    const val EXPIRED_REASON =
        "فرستاده نشد — کهنه شد (بیش از هفت روز به کامپیوترِ کارگاه نرسید)."
    const val FULL_REASON =
        "صفِ ارسال پر است؛ اول به کامپیوترِ کارگاه وصل شوید."
    const val ORPHANED_REASON =
        "فرستاده نشد — این گوشی دوباره جفت شد و حالا به نامِ کسِ دیگری است."

    /**
     * Each entry is the wait after that many failures. backoff clamps the index, so attempts of 0
     * or less use 5 s and anything past 6 stays at 5 min.
     */
    private val STEPS = longArrayOf(5_000, 15_000, 30_000, 60_000, 2 * 60_000, 5 * 60_000)

    /** تأخیر پس از تلاشِ nاُم (۱-مبنا): ۵ث، ۱۵ث، ۳۰ث، ۱د، ۲د، ۵د. */
    fun backoff(attempts: Int): Long =
        STEPS[(attempts - 1).coerceIn(STEPS.indices)]

    /** افزودن: کلید تکراری بی‌ساخت/تخریب رد می‌شود؛ پر بودن صف واضح اعلام. */
    fun add(
        items: List<OutboxItem>, item: OutboxItem
    ): Pair<List<OutboxItem>, String?> {
        // A duplicate key returns the list unchanged with no reason, so a repeated add is silent
        // rather than an error.
        if (items.any { it.key == item.key }) return items to null
        // Only pending items count toward the cap. Finished items are bounded separately by trim.
        if (pendingCount(items) >= MAX_PENDING)
            return items to FULL_REASON
        return trim(items + item) to null
    }

    fun pendingCount(items: List<OutboxItem>): Int =
        items.count { it.state == OutboxState.PENDING }

    /** پیام‌های در انتظاری که وقتِ ارسالشان رسیده، قدیمی‌ترین اول، حداکثر max تا. */
    fun due(items: List<OutboxItem>, now: Long, max: Int = 50): List<OutboxItem> =
        items
            .filter { it.state == OutboxState.PENDING && it.nextTryAt <= now }
            .sortedWith(compareBy({ it.createdAt }, { it.key }))
            .take(max)

    fun expire(items: List<OutboxItem>, now: Long): List<OutboxItem> =
        items.map {
            // Expiry needs strictly more than 604,800,000 ms. expire does not call trim.
            if (it.state == OutboxState.PENDING &&
                now - it.createdAt > EXPIRE_MS) it.copy(
                state = OutboxState.EXPIRED,
                reason = EXPIRED_REASON,
                doneAt = now
            ) else it
        }

    /** ارسالِ ناموفق: شمارِ تلاش بالا می‌رود و تلاشِ بعدی با تأخیر می‌افتد. */
    fun failed(items: List<OutboxItem>, keys: Collection<String>, now: Long): List<OutboxItem> =
        items.map {
            // Only pending items named in keys change. For example, a third failure at now=1,000
            // gives attempts=3 and nextTryAt=31,000.
            if (it.state == OutboxState.PENDING && it.key in keys) {
                val attempts = it.attempts + 1
                it.copy(attempts = attempts, nextTryAt = now + backoff(attempts))
            } else it
        }

    /** ورودِ تأیید: rejected→رد، بقیه→رسیده. */
    fun acked(items: List<OutboxItem>, acks: List<Ack>, now: Long): List<OutboxItem> {
        val byKey = acks.associateBy { it.key }
        return trim(items.map {
            val a = byKey[it.key]
            when {
                // Acks for unknown keys or already finished items are ignored. If several acks
                // share a key, associateBy keeps the last one.
                a == null || it.state != OutboxState.PENDING -> it
                a.status == AckStatus.REJECTED ->
                    it.copy(state = OutboxState.REJECTED, ack = a.status, reason = a.reason, doneAt = now)
                else ->
                    it.copy(state = OutboxState.SENT, ack = a.status, reason = a.reason, doneAt = now)
            }
        })
    }

    /** زمانِ بازارسالِ پیام‌های در انتظار را به اکنون می‌آورد. */
    fun retryNow(items: List<OutboxItem>, now: Long): List<OutboxItem> =
        items.map {
            // This only moves a retry earlier and never delays one.
            if (it.state == OutboxState.PENDING && it.nextTryAt > now)
                it.copy(nextTryAt = now)
            else it
        }

    /**
     * جفتِ دوباره: پیامِ در انتظارِ همان شخص به دستگاهِ تازه بسته می‌شود؛
     * پیامِ شخصِ دیگر قابلِ ارسال نمی‌ماند و واضح ناتمام علامت می‌خورد.
     */
    fun rebind(
        items: List<OutboxItem>, deviceId: String, person: String, now: Long
    ): List<OutboxItem> =
        items.map {
            when {
                it.state != OutboxState.PENDING -> it
                // Both names are trimmed, so a whitespace difference alone never orphans a
                // message.
                it.person.trim() == person.trim() ->
                    it.copy(deviceId = deviceId)
                else -> it.copy(
                    state = OutboxState.ORPHANED,
                    reason = ORPHANED_REASON,
                    doneAt = now
                )
            }
        }

    /** پاک‌سازی: فقط پیام‌های «تمام‌شده/رد/سررسید» — هرگز پیامِ در انتظار. */
    fun clearDone(items: List<OutboxItem>): List<OutboxItem> =
        items.filter { it.state == OutboxState.PENDING }

    /** نگذار پیام‌های تمام‌شده تا ابد بمانند — فقط KEEP_DONE تا از تازه‌ترین‌ها. */
    fun trim(items: List<OutboxItem>): List<OutboxItem> {
        val done = items.filter { it.state != OutboxState.PENDING }
        // Pending items are never dropped. Finished ones are capped only once they exceed
        // KEEP_DONE, and the original order is kept.
        if (done.size <= KEEP_DONE) return items
        // Items without doneAt are ranked by createdAt instead.
        val keep = done
            .sortedByDescending { it.doneAt ?: it.createdAt }
            .take(KEEP_DONE)
            .map { it.key }
            .toSet()
        return items.filter {
            it.state == OutboxState.PENDING || it.key in keep
        }
    }

    fun encode(items: List<OutboxItem>): String =
        LanJson.write(items.map { it.toJson() })

    fun decode(text: String): List<OutboxItem>? {
        // A blank text is an empty outbox, while unparsable or non-array text gives null so the
        // caller can tell them apart.
        if (text.isBlank()) return emptyList()
        val arr = runCatching { LanJson.parse(text) }.getOrNull() as? List<*>
            ?: return null
        return arr.map {
            // One malformed element fails the whole decode with null.
            val o = LanJson.asObject(it) ?: return null
            OutboxItem.parse(o) ?: return null
        }
    }

    fun label(item: OutboxItem): String? = when (item.state) {
        OutboxState.PENDING -> "در صفِ ارسال"
        OutboxState.SENT -> when (item.ack) {
            AckStatus.APPLIED -> "انجام شد"
            AckStatus.DUPLICATE -> "رسیده بود"
            else -> "رسید — منتظرِ تأییدِ کارفرما"
        }
        OutboxState.REJECTED -> "رد شد: ${item.reason}"
        OutboxState.EXPIRED,
        OutboxState.ORPHANED -> item.reason
    }
}
