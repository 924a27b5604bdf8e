package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.HubDigest
import com.brarirex.data.entities.SyncRequest
import com.brarirex.data.repo.Repo
import com.brarirex.prefs.Settings
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The Hub dashboard: exposes the hub digest and the approve/reject actions
 * for pending sync requests.
 */
class HubDashboardViewModel(
    private val repo: Repo,
    settings: Settings,
    private val access: () -> Access = { CurrentAccess.value },
    hubServing: Flow<Boolean?> = flowOf(null),
    now: Flow<Long> = clockTicks(),
    startAt: Long = nowMillis()
) : ViewModel() {

    // Upstream stays active for 5 s after the last collector leaves, so a quick resubscribe reuses
    // it; loading(startAt) shows until the first digest.
    val digest: StateFlow<HubDigest.Digest> =
        hubDigestFlow(repo, settings, access, hubServing, now)
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5_000),
                HubDigest.loading(startAt)
            )

    // ── Sync-request decision feedback (approve/reject) ─────────────────────

    /** Transient approve/reject outcome — a short message (null once cleared)
     *  + whether it was an error (true) vs success (false). */
    private val _message = MutableStateFlow<Pair<String, Boolean>?>(null)
    // Read-only view; only this class sets or clears the message.
    val message: StateFlow<Pair<String, Boolean>?> = _message
    // The UI calls this once it has shown the message, so it is not shown again.
    fun clearMessage() { _message.value = null }

    /** Whether this device may act on [r] — see [WorkshopLinkAccess.canDecide].
     *  Evaluated at call time, not frozen, so it tracks the latest access. */
    fun canDecide(r: SyncRequest): Boolean =
        WorkshopLinkAccess.canDecide(access(), r.type)

    // Each tap launches its own coroutine, and access() is read when it runs, so repeated taps can
    // run concurrently. The last one to finish sets the message.
    fun approve(r: SyncRequest) = viewModelScope.launch {
        val err = RequestDecisions.approve(repo, access(), r)
        // A null result means success; any other value is the error text, shown as is.
        _message.value =
            if (err == null) "تأیید و ثبت شد." to false else err to true
    }

    fun reject(r: SyncRequest) = viewModelScope.launch {
        val err = RequestDecisions.reject(repo, access(), r)
        _message.value =
            if (err == null) "درخواست رد شد." to false else err to true
    }
}
