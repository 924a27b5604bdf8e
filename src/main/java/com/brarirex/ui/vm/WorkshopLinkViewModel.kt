package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.SyncRequest
import com.brarirex.data.repo.Repo
import com.brarirex.lan.DeviceKind
import com.brarirex.lan.HubLinkPrefs
import com.brarirex.lan.HubOff
import com.brarirex.lan.LanHost
import com.brarirex.lan.LanHub
import com.brarirex.lan.LanPeers
import com.brarirex.lan.PairingV2
import com.brarirex.licence.LicenceGate
import com.brarirex.prefs.DeviceMode
import com.brarirex.prefs.LanPrefs
import com.brarirex.prefs.Settings
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.fa
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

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

/**
 * State and actions for the workshop-link screen: whether this device is the workshop's main one
 * and serving, the address and code phones reach it by, and the requests workers' phones have sent.
 * Making a device the main one, or turning it back into a single device, is for whoever may run the
 * hub; a request is decided by whoever [WorkshopLinkAccess.canDecide] allows for its type.
 */
class WorkshopLinkViewModel(
    private val repo: Repo,
    private val settings: Settings,
    private val host: LanHost,
    private val hub: LanHub = LanHub.shared,
    private val access: () -> Access = { CurrentAccess.value },
) : ViewModel() {

    private val local = MutableStateFlow(read())

    /** The screen's state, with the hub's serving flag and off reason kept live. */
    val ui: StateFlow<WorkshopLinkUi> = combine(local, hub.state) { u, s ->
        u.copy(serving = s.serving, hubOff = s.off)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, local.value)

    /** Phones the hub has accepted, for the "seen today" line. */
    val seen: StateFlow<LanPeers.Seen> =
        hub.seen.map { it ?: LanPeers.Seen() }.stateIn(viewModelScope, SharingStarted.Eagerly, LanPeers.Seen())

    val pending: StateFlow<List<SyncRequest>> =
        repo.observePendingRequests().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    /** The device's mode, code and addresses as the settings and the network give them now. */
    private fun read(): WorkshopLinkUi {
        val ip = runCatching { host.localIp() }.getOrNull()
        return WorkshopLinkUi(
            kind = host.kind,
            mode = LanPrefs.mode(settings),
            ip = ip,
            alternatives = runCatching { host.localIps() }.getOrDefault(emptyList()).filter { it != ip },
            code = LanPrefs.code(settings),
            host = HubLinkPrefs.host(settings),
            deviceName = host.deviceName,
        )
    }

    fun clearMessage() { local.value = local.value.copy(message = null, isError = false) }

    private fun say(text: String, error: Boolean = false) {
        local.value = read().copy(message = text, isError = error)
    }

    // One decision at a time; a tap while one runs is dropped.
    private fun work(block: suspend () -> Unit) = viewModelScope.launch {
        if (_busy.value) return@launch
        _busy.value = true
        try { block() } finally { _busy.value = false }
    }

    /** Makes this device the workshop's main one and starts serving, with a fresh code when it has none. */
    fun becomeMain(settings: Settings) {
        if (!WorkshopLinkAccess.canRunHub(access())) {
            say("«دستگاهِ اصلی» کردن با مدیر است.", true)
            return
        }
        if (LanPrefs.code(settings).isBlank()) LanPrefs.setCode(settings, PairingV2.newManualCode())
        LanPrefs.setMode(settings, DeviceMode.MAIN)
        LicenceGate.update { it.copy(mode = DeviceMode.MAIN) }
        hub.start(settings, host)
        say("این ${host.kind.noun} حالا دستگاهِ اصلیِ کارگاه است.")
    }

    /** Stops serving and turns this device back into a single one. */
    fun disconnect(settings: Settings) {
        // Only the main device's sharing is the hub's; a linked phone goes back to itself freely.
        if (LanPrefs.mode(settings) == DeviceMode.MAIN && !WorkshopLinkAccess.canRunHub(access())) {
            say("این کار با مدیر است.", true)
            return
        }
        hub.stop()
        LanPrefs.setMode(settings, DeviceMode.STANDALONE)
        LicenceGate.update { it.copy(mode = DeviceMode.STANDALONE) }
        say("اشتراک خاموش شد.")
    }

    fun confirmRequest(r: SyncRequest) = work {
        val error = RequestDecisions.approve(repo, access(), r)
        if (error == null) say("تأیید و ثبت شد.") else say(error, true)
    }

    fun declineRequest(r: SyncRequest) = work {
        val error = RequestDecisions.reject(repo, access(), r)
        if (error == null) say("درخواست رد شد.") else say(error, true)
    }

    /** Approves the pending request with [id]; one no longer pending is left alone. */
    fun approve(id: Long) = viewModelScope.launch { pendingById(id)?.let(::confirmRequest) }

    fun reject(id: Long) = viewModelScope.launch { pendingById(id)?.let(::declineRequest) }

    private suspend fun pendingById(id: Long): SyncRequest? = repo.observePendingRequests().first().firstOrNull { it.id == id }
}
