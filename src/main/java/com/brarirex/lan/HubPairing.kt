package com.brarirex.lan

import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * مدیریتِ «پنجرهٔ افزودنِ گوشی» در دستگاهِ میزبان (Hub).
 *
 * این کلاس خودش شبکه ندارد. کارش چند چیز است:
 *
 * 1. باز/بسته کردنِ پنجره و تولیدِ کد/کلید‌ها ([open]/[close]).
 * 2. باز کردنِ درخواستِ جفت‌شدنِ گوشی ([submit]) و نگه‌داشتنش تا تصمیمِ کاربر.
 * 3. انتظار برای تصمیم ([await]).
 * 4. ثبتِ تصمیمِ صفحهٔ مدیریت (تأیید/ردّ) ([decide]).
 *
 * هر عملِ نوشتن یک تصویر در [view] می‌گذارد تا صفحهٔ مدیریت از همان بخواند.
 */
class HubPairing(
    private val clock: () -> Long = { System.currentTimeMillis() },
) {

    /** قابلِ خواندن: بی‌هیچ کلیدِ خام — فقط چیزی که برای نمایش لازم است. */
    data class View(
        val open: Boolean = false,
        /** خودِ لینکِ QR (برای ساختنِ تصویر). خالی اگر باز نیست. */
        val qrText: String = "",
        val code: String = "",
        val expiresAt: Long = 0,
        val allowCode: Boolean = true,
        /** درخواستِ جفت‌شدنِ منتظرِ تأیید — فقط توصیف. */
        val waiting: PhoneInfo? = null,
        val waitingVia: PairVia? = null,
        val waitingIp: String = "",
        /** نامِ گوشی‌ای که تأیید شد. */
        val approvedName: String = "",
        /** دلیلِ بسته‌شدنِ پنجره (مهلت یا بستنِ دستی). */
        val closedReason: String = "",
        /** یادداشتِ مسیرِ رمزِ دستی (مثلاً خاموش‌شدنش پس از رمزهای نادرست). */
        val codeNote: String = "",
    ) {
        /**
         * Leaves out qrText and code, so logging a View never prints the link or the manual code.
         */
        override fun toString() =
            "View(open=$open, expiresAt=$expiresAt, waiting=$waiting, approved=$approvedName, closed=$closedReason)"
    }

    sealed interface Outcome {
        data class Approved(val grant: PairGrant) : Outcome
        data class Rejected(val reason: String) : Outcome
    }

    /** یک مذاکرهٔ معلّق. کلیدش **هرگز** منتشر نمی‌شود. */
    class Pending(
        val requestId: String,
        internal val key: ByteArray,
        val via: PairVia,
        val info: PhoneInfo,
        val ip: String,
        val at: Long,
    ) {
        /**
         * The key is masked so that logging a Pending never prints it.
         */
        override fun toString() = "Pending(requestId=$requestId, via=$via, info=$info, ip=$ip, key=…)"
    }

    /** وضعیتِ یک پنجرهٔ باز: رازها، درخواستِ منتظر و تصمیم. */
    private class Window(
        val pairingId: String,
        val secret: ByteArray,
        val code: String,
        val hubPair: EcKeyPair,
        val qrText: String,
        val expiresAt: Long,
        var allowCode: Boolean,
    ) {
        var pending: Pending? = null
        var outcome: Outcome? = null
        var codeFailures = 0
        /** پیامِ خاموش‌شدنِ رمزِ دستی پس از رمزهای نادرست. */
        var codeNote: String = ""
    }

    private val _view = MutableStateFlow(View())
    val view: StateFlow<View> = _view.asStateFlow()

    /**
     * شمارندهٔ بیدارباش: هر عملِ نوشتن یک واحد بالا می‌رود تا [await] اگر
     * زودتر از تصمیم وارد شود، با رسیدنِ تصمیم بیدار شود.
     */
    private val tick = MutableStateFlow(0L)

    private var window: Window? = null

    // ───────────────────────── چرخهٔ عمرِ پنجره

    /** یک پنجرهٔ تازه می‌سازد (کلیدِ قبلی، اگر بود، دور ریخته می‌شود). */
    @Synchronized
    fun open(host: String, port: Int, hubId: String, allowCode: Boolean = true): View {
        val pairingId = LanCrypto.randomId(8)
        val secret = LanPrims.random(16)
        window = Window(
            pairingId = pairingId,
            secret = secret,
            code = PairingV2.newManualCode(),
            hubPair = LanPrims.p256KeyPair(),
            qrText = PairingV2.encode(PairingV2.Link(host, port, hubId, pairingId, secret)),
            // پنجره ده دقیقه باز می‌ماند.
            expiresAt = clock() + 600_000L,
            allowCode = allowCode,
        )
        // Tick is bumped here too, so waiters re-check after a reopen.
        publish()
        return view.value
    }

    /** پنجره را می‌بندد و نسخهٔ بسته را منتشر می‌کند. */
    @Synchronized
    fun close(reason: String = "") {
        window = null
        // This publishes a closed view directly, because publish() does nothing once window is
        // null.
        _view.value = View(closedReason = reason)
        tick.value += 1
    }

    private fun live(): Window? {
        val w = window ?: return null
        // Expiry is lazy: the first locked call at or after expiresAt drops the window and
        // publishes the EXPIRED view. At exactly expiresAt the window counts as closed.
        if (clock() >= w.expiresAt) {
            window = null
            _view.value = View(closedReason = EXPIRED)
            tick.value += 1
            return null
        }
        return w
    }

    /** آیا پنجره باز است و هنوز مهلتش نگذشته؟ */
    @Synchronized
    fun isOpen(): Boolean = live()?.let { it.outcome !is Outcome.Approved } ?: false

    /** نسخهٔ قابلِ خواندنِ پنجره را برای صفحهٔ مدیریت می‌سازد. */
    private fun publish() {
        val w = window ?: return
        val pending = w.pending
        _view.value = View(
            open = true,
            qrText = w.qrText,
            code = w.code,
            expiresAt = w.expiresAt,
            allowCode = w.allowCode,
            waiting = if (pending != null && w.outcome == null) pending.info else null,
            waitingVia = if (pending != null && w.outcome == null) pending.via else null,
            waitingIp = if (pending != null && w.outcome == null) pending.ip else "",
            approvedName = if (w.outcome is Outcome.Approved) pending?.info?.name ?: "" else "",
            codeNote = w.codeNote,
        )
        tick.value += 1
    }

    // ───────────────────────── مرحلهٔ ۱: پذیرشِ کلید + رمزگشاییِ request

    /**
     * اطلاعاتِ عمومیِ پنجره را برای گوشی می‌دهد.
     *
     * رمزنگاری نمی‌کند؛ کلید و کدِ محرمانه هرگز اینجا برگردانده نمی‌شوند.
     */
    @Synchronized
    fun hello(hubId: String): PairHello? {
        val w = live() ?: return null
        // Once a phone is approved, the window gives no further hellos.
        if (w.outcome is Outcome.Approved) return null
        return PairHello(
            hubId,
            w.pairingId,
            w.hubPair.publicX963,
            (w.expiresAt - clock()),
        )
    }

    sealed interface Submit {
        data class Ok(val requestId: String) : Submit

        /** رمزِ نادرست یا ناشناخته — همیشه یک پیامِ عمومی. */
        data class Wrong(val codeShut: Boolean) : Submit

        /** پنجره بسته یا منقضی است، یا گوشی پیش‌تر تأیید شده. */
        data object Closed : Submit

        /** یک مذاکرهٔ دیگر هنوز معلّق است. */
        data object Busy : Submit

        /** رمزِ دستی درست بود، اما نقشِ **مالک** فقط از راهِ QR پذیرفته می‌شود. */
        data object OwnerNeedsQr : Submit
    }

    /**
     * درخواستِ جفت‌شدن را باز می‌کند و کلیدش را تا تصمیمِ صاحبِ خانه نگه می‌دارد.
     */
    @Synchronized
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun submit(body: Map<String, Any?>, ip: String): Submit {
        val w = live() ?: return Submit.Closed
        if (w.outcome is Outcome.Approved) return Submit.Closed
        // An undecided request blocks others. A rejected one does not, and the new request
        // replaces it.
        if (w.pending != null && w.outcome == null) return Submit.Busy

        val opened = HubEnvelope.openPairRequest(
            body,
            w.pairingId,
            w.hubPair,
        ) { via ->
            when (via) {
                PairVia.QR -> w.secret
                // Once the code path is shut, no key is offered for CODE requests.
                PairVia.CODE -> if (w.allowCode) w.code.encodeToByteArray() else null
            }
        }
        if (opened == null) {
            // پس از ده رمزِ دستیِ نادرست، مسیرِ رمز خاموش می‌شود.
            if (HubEnvelope.pairVia(body) == PairVia.CODE && w.allowCode) {
                w.codeFailures++
                if (w.codeFailures >= 10) {
                    w.allowCode = false
                    w.codeNote = TOO_MANY
                    publish()
                    return Submit.Wrong(codeShut = true)
                }
            }
            return Submit.Wrong(codeShut = false)
        }
        // نقشِ مالک با رمزِ دستی پذیرفته نمی‌شود؛ این حالت شمارشِ رمزهای نادرست را بالا نمی‌برد.
        if (opened.via == PairVia.CODE && opened.info.wantRole == HubRole.OWNER) {
            return Submit.OwnerNeedsQr
        }

        val pending = Pending(
            requestId = LanCrypto.randomId(10),
            key = opened.key,
            via = opened.via,
            info = opened.info,
            ip = ip,
            at = clock(),
        )
        w.pending = pending
        // This clears a leftover Rejected outcome so the new request starts undecided.
        w.outcome = null
        publish()
        return Submit.Ok(pending.requestId)
    }

    // ───────────────────────── مرحلهٔ ۲: انتظار برای تأیید، سپس پاسخ

    /** کلیدِ یک درخواست را فقط تا وقتی معتبر است می‌دهد. */
    @Synchronized
    internal fun keyFor(requestId: String): ByteArray? {
        val w = live() ?: return null
        val p = w.pending?.takeIf { it.requestId == requestId } ?: return null
        return p.key
    }

    /** منتظر می‌ماند تا صاحبِ خانه تصمیم بگیرد، و همان را برمی‌گرداند. */
    suspend fun await(requestId: String, timeoutMs: Long): Outcome? {
        // A decision may already exist, so it is returned without waiting.
        synchronized(this) { outcomeFor(requestId) }?.let { return it }
        val waitable = synchronized(this) { keyFor(requestId) != null }
        if (!waitable) return null

        // تا رسیدنِ تصمیم یا از میان رفتنِ درخواست، هر بار که وضعیت عوض شد دوباره می‌سنجد.
        return withTimeoutOrNull(timeoutMs) {
            // StateFlow replays its current value, so a tick written between the checks above and
            // this collection is still seen. Ticks may merge, and that is fine because the
            // predicate re-reads the state under the lock rather than counting ticks.
            tick.first {
                // This stops once a decision exists, or once the request is gone because it was
                // cleared, replaced, or its window closed or expired. Expiry is only noticed when
                // some call reaches live(). No tick fires when the clock simply passes expiresAt,
                // so timeoutMs bounds the wait in that case.
                synchronized(this@HubPairing) { outcomeFor(requestId) != null || keyFor(requestId) == null }
            }
            // This is null when the request vanished instead of being decided.
            synchronized(this@HubPairing) { outcomeFor(requestId) }
        }
    }

    // This is not synchronized itself. Every caller holds the lock, because live() may close the
    // window.
    internal fun outcomeFor(requestId: String): Outcome? {
        val w = live() ?: return null
        if (w.pending?.requestId != requestId) return null
        return w.outcome
    }

    /** آیا این درخواست هنوز معتبر است؟ */
    @Synchronized
    fun alive(requestId: String): Boolean = keyFor(requestId) != null

    // ───────────────────────── مرحلهٔ ۳: تصمیمِ کاربر

    /** درخواستِ جفت‌شدنِ منتظرِ تأیید (در صورت وجود). */
    @Synchronized
    fun waiting(): Pending? = live()?.let { w -> w.pending?.takeIf { w.outcome == null } }

    /**
     * تصمیمِ صاحبِ خانه (تأیید یا ردّ) را برای درخواستِ منتظر ثبت می‌کند.
     * هر درخواست فقط یک تصمیم می‌پذیرد.
     */
    @Synchronized
    fun decide(requestId: String, outcome: Outcome): Boolean {
        val w = live() ?: return false
        val p = w.pending ?: return false
        // Only one decision is accepted per request. A second call, or a stale requestId, returns
        // false.
        if (p.requestId != requestId || w.outcome != null) return false
        w.outcome = outcome
        if (outcome is Outcome.Rejected) {
            publish()
            _view.value = _view.value.copy(waiting = null, waitingVia = null, waitingIp = "")
        } else {
            publish()
        }
        return true
    }

    /** درخواستِ ردشده را پاک می‌کند تا پنجره درخواستِ تازه بپذیرد. */
    @Synchronized
    internal fun clearRejected() {
        val w = live() ?: return
        if (w.outcome is Outcome.Rejected) {
            // Dropping the pending request makes keyFor() return null, which also releases any
            // await() still waiting on it.
            w.pending = null
            w.outcome = null
            publish()
        }
    }

    companion object {
        const val EXPIRED = "ده دقیقه گذشت و پنجره\u0654 «افزودنِ گوشی» بسته شد."
        const val TOO_MANY = "چند رمزِ دستیِ نادرست پشتِ سرِ هم آمد و رمزِ دستیِ این پنجره " +
            "برای امنیت خاموش شد. اگر خودتان نبودید، کسی روی همین وای\u200cفای حدس می\u200cزد. " +
            "QR هنوز کار می\u200cکند؛ برای رمزِ تازه پنجره را دوباره باز کنید."
    }
}
