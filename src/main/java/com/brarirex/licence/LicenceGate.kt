package com.brarirex.licence

import com.brarirex.prefs.DeviceMode
import com.brarirex.prefs.LanPrefs
import com.brarirex.prefs.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The process-wide licence check. [evaluate] runs at start and sets [status]; until then it is
 * null. A device with no licence file gets a [TRIAL_DAYS]-day trial from its first start; after
 * it the ledger is read-only ([LicenceRefused]) and every PDF carries the free-tier watermark,
 * which the trial carries too.
 */
object LicenceGate {
    internal const val FILE = "licence"
    const val TRIAL_DAYS = 30
    private const val DAY_MS = 86_400_000L

    /**
     * The check's inputs: this device's own [status], its LAN [mode], whether its ledger moved to
     * the workshop's main device, and the main device's last report. A phone in WORKER mode
     * follows the main device's report once one has come.
     */
    data class View(
        val status: LicenceStatus,
        val mode: DeviceMode,
        val ledgerMoved: Boolean,
        val main: MainLicence? = null,
    ) {
        private val follows: MainLicence? get() = if (mode == DeviceMode.WORKER) main else null
        val state: LicenceState get() = follows?.state ?: status.state
        val canWrite: Boolean get() = !ledgerMoved && (follows?.writable ?: status.writable)
        /** Whether this device itself needs a licence file to write again. */
        val needsLicence: Boolean get() = follows == null && !status.writable

        /** Why writing is refused, in Persian. */
        val refusal: String
            get() = when {
                ledgerMoved -> "دفترِ این گوشی به کامپیوترِ کارگاه منتقل شده و فقط‌خواندنی است."
                follows != null -> "دستگاهِ اصلیِ کارگاه فقط‌خواندنی است. کارفرما باید روی دستگاهِ اصلی از تنظیمات ← لایسنس کلید را وارد کند."
                status is LicenceStatus.Expired -> "لایسنسِ این دستگاه تمام شده و دفتر فقط‌خواندنی است. از تنظیمات ← لایسنس، لایسنسِ تازه را وارد کنید."
                else -> "دورهٔ آزمایشی تمام شده و دفتر فقط‌خواندنی است. از تنظیمات ← لایسنس، فایلِ لایسنس را وارد کنید."
            }
    }

    private val _view = MutableStateFlow<View?>(null)
    val view: StateFlow<View?> = _view.asStateFlow()
    private val _status = MutableStateFlow<LicenceStatus?>(null)
    val status: StateFlow<LicenceStatus?> = _status.asStateFlow()

    /** Takes in the main device's reports that a linked phone receives. */
    var onMainReport: ((MainLicence) -> Unit)? = { report -> update { it.copy(main = report) } }

    fun current(): View? = _view.value

    /** Changes the evaluated view; does nothing before [evaluate]. */
    fun update(change: (View) -> View) = synchronized(this) {
        _view.value?.let { publish(change(it)) }
    }

    private fun publish(v: View) {
        _view.value = v
        _status.value = v.status
    }

    /**
     * Works out this device's status from the licence file taken in (checked again each time) or
     * else from the trial, whose first day is set on the first call.
     */
    fun evaluate(settings: Settings, now: Long = System.currentTimeMillis()): LicenceStatus {
        val stored = settings.getString(FILE, "text")
        val licence = if (stored.isBlank()) null
            else runCatching { Licence.read(stored, MachineIds.resolve(settings).code) }.getOrNull()
        val status = when {
            licence != null && licence.expired(now) -> LicenceStatus.Expired(licence.expiresAt)
            licence != null -> LicenceStatus.Licensed(licence.expires == null, licence.expiresAt)
            else -> {
                var start = settings.getLong(FILE, "trialStart", 0L)
                if (start == 0L) start = now.also { settings.putLong(FILE, "trialStart", it) }
                val used = ((now - start).coerceAtLeast(0L) / DAY_MS).toInt()
                if (used < TRIAL_DAYS) LicenceStatus.TrialActive(TRIAL_DAYS - used) else LicenceStatus.TrialEnded
            }
        }
        synchronized(this) {
            publish(View(status, LanPrefs.mode(settings), LanPrefs.ledgerMoved(settings), _view.value?.main))
        }
        return status
    }

    /**
     * Takes in a licence file's [text]: throws [LicenceRefused] with the reason when it is
     * refused, else keeps it and evaluates again.
     */
    fun activate(settings: Settings, text: String, now: Long = System.currentTimeMillis()): LicenceStatus {
        val licence = Licence.read(text, MachineIds.resolve(settings).code)
        if (licence.expired(now)) throw LicenceRefused(Licence.EXPIRED)
        settings.putString(FILE, "text", text)
        return evaluate(settings, now)
    }

    /**
     * Throws [LicenceRefused] when the licence forbids writing to this device's ledger, or when
     * it hasn't been evaluated yet.
     */
    fun checkWrite() {
        val v = current() ?: throw LicenceRefused("وضعیتِ لایسنس هنوز خوانده نشده است.")
        if (!v.canWrite) throw LicenceRefused(v.refusal)
    }

    /** Whether PDFs carry the free-tier watermark: whenever the state isn't licensed. */
    fun watermark(): Boolean = current()?.state != LicenceState.LICENSED
}
