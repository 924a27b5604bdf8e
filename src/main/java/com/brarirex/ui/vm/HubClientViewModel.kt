package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.AppVersion
import com.brarirex.lan.DebtLine
import com.brarirex.lan.HubClientState
import com.brarirex.lan.HubCommand
import com.brarirex.lan.HubRole
import com.brarirex.lan.HubSession
import com.brarirex.lan.PhoneInfo
import com.brarirex.lan.PhoneName
import com.brarirex.lan.RequestLine
import com.brarirex.lan.WorkLine
import com.brarirex.licence.LicenceGate
import com.brarirex.prefs.DeviceMode
import com.brarirex.prefs.LanPrefs
import com.brarirex.prefs.Settings
import com.brarirex.ui.format.fa
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * دروازهٔ گوشی به کامپیوترِ کارگاه. پل لایهٔ شبکه به UI: وضعیتِ زنده
 * را از [HubSession] می‌آورد و فرمان‌های کارگر/دستیار را در صف می‌گذارد.
 * پیام‌های کوتاه را به‌شکلِ (متن، خطاست) تولید می‌کند.
 */
class HubClientViewModel(
    private val session: HubSession,
    private val settings: Settings,
    /** آیا روی این گوشی ledger محلی پر است؟ */
    private val hasLocalData: suspend () -> Boolean = { false },
    /** پس از جفت شدنِ موفق با انتخابِ ledger صدا زده می‌شود. */
    private val onPaired: (LedgerChoice) -> Unit = {},
) : ViewModel() {

    val state: StateFlow<HubClientState> = session.state

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    private val _message = MutableStateFlow<Pair<String, Boolean>?>(null) // متن، خطاست؟
    val message: StateFlow<Pair<String, Boolean>?> = _message.asStateFlow()

    /**
     * آیا روی این گوشی ledger محلی پر است؟ — یک‌بار هنگامِ ساخت پر می‌شود
     * و تا آن وقت null است.
     */
    private val _localData = MutableStateFlow<Boolean?>(null)
    val localData: StateFlow<Boolean?> = _localData.asStateFlow()

    init {
        // اگر پرسش شکست بخورد، false می‌ماند.
        viewModelScope.launch { _localData.value = runCatching { hasLocalData.invoke() }.getOrDefault(false) }
    }

    fun clearMessage() { _message.value = null }

    private fun say(text: String, error: Boolean = false) { _message.value = text to error }

    /** همگام‌سازی دوره‌ای (هر ۱۵ ثانیه یک‌بار). */
    suspend fun poll() {
        // Connects at once, then syncs every 15 seconds.
        session.retryNow()
        // Loops until the caller's coroutine is cancelled; delay is where cancellation lands.
        while (true) {
            delay(15_000)
            session.sync()
        }
    }

    /** اتصال/همگام‌سازی فوری (مثلاً با دکمهٔ تازه‌سازی). */
    fun refresh() = viewModelScope.launch { session.retryNow() }

    /** اطلاعات این گوشی برای ثبت روی کامپیوتر. */
    private fun info(role: HubRole): PhoneInfo = PhoneInfo(
        name = PhoneName.current,
        phone = "",
        appVersion = AppVersion.current,
        wantRole = role,
    )

    /** جفت‌سازی با دادنِ نشانی. */
    fun pairWithLink(raw: String, role: HubRole, choice: LedgerChoice) =
        pair(choice) { session.pairWithLink(raw, info(role)) }

    /** جفت‌سازی با کُد (اتصالِ دستی). */
    fun pairWithCode(host: String, code: String, role: HubRole, choice: LedgerChoice) =
        pair(choice) { session.pairWithCode(host, code, info(role)) }

    private fun pair(choice: LedgerChoice, run: suspend () -> String?) = viewModelScope.launch {
        // viewModelScope runs on the main thread, so this check and the set below run together and
        // a second tap is dropped while one pairing is in flight.
        if (_busy.value) return@launch
        _busy.value = true
        _message.value = null
        try {
            // run returns null on success, or the text to show on failure.
            val err = run()
            if (err != null) {
                say(err, error = true)
                return@launch
            }
            // جفت شد — انتخابِ ledger ذخیره و به LicenceGate داده شود.
            applyLedgerChoice(choice)
            onPaired(choice)
            say("جفت شد. از این پس کارهای این گوشی به کامپیوترِ کارگاه می‌رود.")
        } finally {
            // Runs on early return, exception or cancel, so busy never stays true.
            _busy.value = false
        }
    }

    /**
     * انتخابِ ledger را در تنظیمات و [LicenceGate] می‌نشاند. «انتقال» = ledgerMoved؛
     * «جداگانه» = حالتِ STANDALONE، دیگرها = WORKER.
     */
    private fun applyLedgerChoice(choice: LedgerChoice) {
        // MOVE gives WORKER with ledgerMoved; SEPARATE gives STANDALONE; any other choice gives
        // WORKER without ledgerMoved.
        val moved = choice == LedgerChoice.MOVE
        val mode = if (choice == LedgerChoice.SEPARATE) DeviceMode.STANDALONE else DeviceMode.WORKER
        LanPrefs.setLedgerMoved(settings, moved)
        LanPrefs.setMode(settings, mode)
        LicenceGate.update { it.copy(mode = mode, ledgerMoved = moved) }
    }

    /** لغو جفت‌سازیِ در انتظار. */
    fun cancelPairing() { session.cancelPairing() }

    /** جدا کردنِ این گوشی از کامپیوترِ کارگاه. */
    fun forget() {
        session.forget()
        // حالتِ ledger به حالتِ تنها برگردد.
        LanPrefs.setLedgerMoved(settings, false)
        // Same settings and LicenceGate values that SEPARATE sets when pairing.
        LanPrefs.setMode(settings, DeviceMode.STANDALONE)
        LicenceGate.update { it.copy(mode = DeviceMode.STANDALONE, ledgerMoved = false) }
        say("این گوشی از کامپیوترِ کارگاه جدا شد.")
    }

    // ========== دستیار: فقط علامت می‌زند ==========

    private fun queue(cmd: HubCommand, payload: Map<String, Any?>, summary: String, done: String) {
        // null means the command was queued; on error nothing is queued and no sync starts.
        val err = session.enqueue(cmd, payload, summary)
        if (err != null) { say(err, error = true); return }
        say(done)
        // The queued message is shown first; a failed send leaves the command in the queue for the
        // next poll.
        viewModelScope.launch { session.sync() } // کوشش برای فرستادنِ همین حالا
    }

    fun checkIn() = queue(HubCommand.ATTENDANCE_IN, emptyMap(), "ورود",
        "«ورود» در صف نشست و فرستاده می‌شود.")

    fun checkOut() = queue(HubCommand.ATTENDANCE_OUT, emptyMap(), "خروج",
        "«خروج» در صف نشست و فرستاده می‌شود.")

    /** کارگر تحویل را اعلام می‌کند. */
    fun reportDone(w: WorkLine, qty: Int) {
        // Allowed range is 1 to w.qty; if w.qty is below 1 every value is refused.
        if (qty !in 1..w.qty) {
            say("شمار باید از ۱ تا ${fa(w.qty)} باشد.", error = true)
            return
        }
        // Numbers go into the payload as Long, as untilDays does below.
        queue(HubCommand.SEWING_DONE, mapOf("assignmentId" to w.id, "qty" to qty.toLong()),
            summary = "${w.orderCode} — ${fa(qty)} عدد",
            done = "اعلامِ تحویل در صف نشست؛ تا کارفرما تأیید نکند در کارمزد نمی‌نشیند.")
    }

    fun sendNote(text: String) {
        val t = text.trim()
        // A blank note is dropped with no message.
        if (t.isEmpty()) return
        // The sent text keeps at most 300 characters and the summary 40; a 500-character note
        // sends its first 300.
        queue(HubCommand.NOTE, mapOf("text" to t.take(300)),
            summary = "پیام: ${t.take(40)}", done = "پیام در صف نشست.")
    }

    // ========== دستیار: کارهای مالک ==========

    /** مالک از گوشی تأیید می‌کند. */
    fun approve(r: RequestLine, time: String? = null) {
        // The time key is left out, not sent as null, when no time is given.
        queue(HubCommand.APPROVE_REQUEST,
            buildMap { put("requestId", r.id); if (time != null) put("time", time) },
            summary = "تأیید: ${r.worker} — ${r.summary}",
            done = "تأیید فرستاده شد.")
    }

    fun reject(r: RequestLine) {
        queue(HubCommand.REJECT_REQUEST,
            mapOf("requestId" to r.id, "note" to "رد از گوشیِ صاحبِ کار"),
            summary = "رد: ${r.worker} — ${r.summary}",
            done = "رد فرستاده شد.")
    }

    /** نتیجهٔ پیگیری را ثبت می‌کند. */
    fun followUp(d: DebtLine, outcome: String, days: Int = 0) {
        queue(HubCommand.DEBT_FOLLOW_UP,
            mapOf("customer" to d.customer, "outcome" to outcome, "untilDays" to days.toLong()),
            summary = "پیگیری: ${d.customer}",
            done = "نتیجهٔ پیگیری فرستاده شد.")
    }

    /** کارهای تمام‌شده را از صف پاک می‌کند. */
    fun clearFinished() = session.clearFinished()
}
