package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.AppVersion
import com.brarirex.data.entities.LanDevice
import com.brarirex.data.entities.LanHubRow
import com.brarirex.data.entities.LegacyMode
import com.brarirex.data.entities.RequestTime
import com.brarirex.data.entities.SyncRequest
import com.brarirex.data.entities.clockSuspect
import com.brarirex.data.repo.Repo
import com.brarirex.lan.HubRole
import com.brarirex.lan.LanHub
import com.brarirex.ui.format.fa
import com.brarirex.util.nowMillis
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * State and actions for the hub admin screen:
 *
 *  - pairing state
 *  - the paired-device list (revoke / change role)
 *  - the Hub row's legacy-sync mode
 *  - the pending-request queue (approve / reject / bulk attendance)
 *
 * Hub and device changes refuse unless the current account may run the hub.
 */
class HubAdminViewModel(
    private val repo: Repo,
    private val hub: LanHub = LanHub.shared,
    private val access: () -> Access = { CurrentAccess.value },
    private val clock: () -> Long = { nowMillis() },
) : ViewModel() {

    // ── observed state ────────────────────────────────────────────────

    val hubState = hub.state
    val pairing = hub.pairing
    val seen = hub.seen

    // WhileSubscribed(5000) keeps the database flows alive across short gaps in collection, such
    // as a configuration change.
    val devices: StateFlow<List<LanDevice>> =
        repo.observeLanDevices().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val pending: StateFlow<List<SyncRequest>> =
        repo.observePendingRequests().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val hubRow: StateFlow<LanHubRow?> =
        repo.observeHubRow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /** Roster names for the person picker. */
    val people: StateFlow<List<String>> = combine(
        repo.observeTailors(), repo.observeInspectors(), repo.observeStaff(),
    ) { t, i, s ->
        (t.map { "[${it.code}] ${it.name}" } +
            i.map { "[${it.code}] ${it.name}" } +
            s.map { it.name.trim() })
            .filter { it.isNotBlank() }.distinct()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** The current time from [clock], re-emitted every second. */
    val now: StateFlow<Long> = flow {
        // The first value is clock() read at construction. The ticker stops five seconds after the
        // last collector leaves and restarts with the next one.
        while (true) { emit(clock()); delay(1_000) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), clock())

    // ── one-shot feedback for the current action ───────────────────────

    private val _message = MutableStateFlow<Pair<String, Boolean>?>(null) // text, isError
    val message: StateFlow<Pair<String, Boolean>?> = _message.asStateFlow()
    fun clearMessage() { _message.value = null }

    // Replaces any earlier message, so only the latest action's outcome is kept until
    // clearMessage.
    private fun say(text: String, error: Boolean = false) { _message.value = text to error }

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    // Shows the refusal message itself, so callers only need to return on false.
    private fun manager(): Boolean {
        val ok = WorkshopLinkAccess.canRunHub(access())
        if (!ok) say("این کار با مدیر است، یا با کسی که مدیر اجازه‌اش را داده.", true)
        return ok
    }

    // Runs block on viewModelScope. While one action is running, any other call through here is
    // dropped without a message rather than queued.
    private fun work(block: suspend () -> Unit) = viewModelScope.launch {
        if (_busy.value) return@launch
        _busy.value = true
        // finally clears busy even when block throws or the scope is cancelled, so one failed
        // action cannot leave the screen stuck busy.
        try { block() } finally { _busy.value = false }
    }

    // ── pairing ───────────────────────────────────────────────────────

    /** Requires the workstation to be listening. */
    fun openPairing(allowCode: Boolean = true) {
        if (!manager()) return
        // The returned code is only tested for null, which means the hub is not listening.
        val code = hub.openPairing(allowCode)
        if (code == null) {
            say("اول «کارگاهِ وصل» باید روشن باشد (و این دستگاه به وای‌فای یا شبکهٔ کارگاه وصل).", true)
        }
    }

    fun closePairing() { if (manager()) hub.closePairing() }

    fun approvePairing(role: HubRole, person: String) = work {
        if (!manager()) return@work
        val error = hub.approvePairing(role, person)
        if (error == null) {
            say("جفت شد. گوشی همین حالا کلیدش را می‌گیرد.")
        } else {
            say(error, true)
        }
    }

    fun rejectPairing() {
        if (!manager()) return
        // When nothing was rejected, no message is shown.
        if (hub.rejectPairing()) say("درخواستِ جفت شدن رد شد.")
    }

    // ── devices ───────────────────────────────────────────────────────

    fun revoke(d: LanDevice) = work {
        if (!manager()) return@work
        if (hub.revokeDevice(d.deviceId)) {
            say("دسترسیِ «${d.name}» برداشته شد؛ همگام‌سازیِ بعدی‌اش رد می‌شود.")
        } else {
            say("دسترسیِ «${d.name}» برداشته نشد (شاید پیش‌تر برداشته شده).", true)
        }
    }

    fun changeRole(d: LanDevice, role: HubRole, person: String) = work {
        if (!manager()) return@work
        // Only a fresh QR pairing makes a phone the owner.
        if (role == HubRole.OWNER && HubRole.of(d.role) != HubRole.OWNER) {
            say("گوشیِ صاحبِ کار را از نو با QR جفت کنید؛ نقشِ گوشیِ دیگر صاحب‌کار نمی‌شود.", true)
            return@work
        }
        // false is reported as a worker phone with no worker chosen.
        val ok = repo.changeLanDeviceRole(d.deviceId, role, person)
        if (ok) {
            say("نقشِ «${d.name}» عوض شد.")
        } else {
            say("نقش عوض نشد — برای گوشیِ کارگر، کارگرش را انتخاب کنید.", true)
        }
    }

    // ── hub modes ─────────────────────────────────────────────────────

    fun setLegacy(mode: LegacyMode) = work {
        if (!manager()) return@work
        // Through the running hub service when there is one; otherwise straight to the stored row.
        val service = hub.hubService()
        // Either path copies the current identity or row and changes only legacyV1. The
        // confirmation is shown in both cases without checking a result.
        if (service != null) {
            service.updateIdentity { it.copy(legacyV1 = mode.name) }
        } else {
            repo.updateHubRow { it.copy(legacyV1 = mode.name) }
        }
        say(when (mode) {
            LegacyMode.ON -> "گوشی‌های نسخهٔ قدیم پذیرفته می‌شوند."
            LegacyMode.OFF -> "گوشی‌های نسخهٔ قدیم دیگر پذیرفته نمی‌شوند و پیامِ «به‌روز کنید» می‌گیرند."
            LegacyMode.AUTO -> "خودکار: تا ۳۰ روز پس از آخرین گوشیِ نسخهٔ قدیم."
        })
    }

    /**
     * Makes this device the workshop's hub. Refused while another device, at the returned
     * address, still answers for the same notebook.
     */
    fun confirmHere() = work {
        if (!manager()) return@work
        val error = hub.confirmHere()
        if (error == null) {
            say("این دستگاه حالا مرکزِ کارگاه است؛ گوشی‌ها خودشان دوباره پیدایش می‌کنند.")
        } else {
            // Here error holds the other device's address, not an error text.
            say("دستگاهِ دیگری در نشانیِ $error هنوز با همین دفتر جواب می‌دهد؛ اول آن را خاموش کنید.", true)
        }
    }

    // ── requests (the review queue) ───────────────────────────────────

    fun approve(r: SyncRequest, time: RequestTime = RequestTime.AUTO) = work {
        // approve and reject skip manager(). The current access is passed to RequestDecisions, and
        // its non-null result is shown as the error text.
        val error = RequestDecisions.approve(repo, access(), r, time)
        if (error == null) say("تأیید و ثبت شد.") else say(error, true)
    }

    fun reject(r: SyncRequest) = work {
        val error = RequestDecisions.reject(repo, access(), r)
        if (error == null) say("درخواست رد شد.") else say(error, true)
    }

    /**
     * Approves all pending attendance requests, or only those of [worker] when given.
     * A row that cannot be recorded is counted and left in the queue; the rest still go through.
     */
    fun approveAllAttendance(worker: String?) = work {
        // This batch is gated by canDecide for ATTENDANCE_IN, not by manager().
        if (!WorkshopLinkAccess.canDecide(access(), "ATTENDANCE_IN")) {
            say("این کار با مدیر است، یا با کسی که مدیر اجازه‌اش را داده.", true)
            return@work
        }
        // Clock-suspect rows are left for one-by-one review. Rows are sorted by clientAt, else
        // createdAt, then id, so the oldest are recorded first and equal times keep a stable
        // order.
        val batch = repo.observePendingRequests().first()
            .filter { (it.type == "ATTENDANCE_IN" || it.type == "ATTENDANCE_OUT") && !((it).clockSuspect()) }
            .filter { worker == null || it.worker == worker }
            .sortedWith(compareBy({ it.clientAt ?: it.createdAt }, { it.id }))
        // Rows skipped by the re-read count in neither total. For example, done = 4 and refused =
        // 1 gives the mixed message, and any refusal marks it as an error.
        var done = 0
        var refused = 0
        for (r in batch) {
            // Re-read per row: an earlier approval may have removed this one from the queue.
            if (repo.observePendingRequests().first().none { it.id == r.id }) continue
            // A null result means the row was recorded. Any other result counts as refused, and
            // that row stays pending.
            if (repo.approveRequest(r.id) == null) done++ else refused++
        }
        say(
            if (refused == 0) "${fa(done)} حضور تأیید شد."
            else "${fa(done)} حضور تأیید شد؛ ${fa(refused)} تا ثبت‌شدنی نبود و در صندوق ماند (دلیل روی کارتش).",
            refused > 0,
        )
    }

    // outdated compares against this app's own version unless another is given.
    companion object {
        /** True when PHONE is running an older app than HERE. */
        fun outdated(phone: String, here: String = AppVersion.current): Boolean =
            AppVersion.isBehind(phone, here)
    }
}
