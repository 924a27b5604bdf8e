/*
 * Assembles the hub dashboard digest and handles decisions on pending sync requests. hubDigestFlow
 * merges many repository and clock-driven flows into one HubDigest.Digest, which is rebuilt on
 * every clock tick or data change. Each source is made to start with null, so a partial digest can
 * appear before the slower sources emit. The view model shares that digest through stateIn.
 * Approve and reject pass the access read at the moment of the call to RequestDecisions and
 * publish the outcome to message, which the UI empties with clearMessage.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.AppVersion
import com.brarirex.data.DebtFollowUp
import com.brarirex.data.FinancialHealth
import com.brarirex.data.HubDigest
import com.brarirex.data.PriceAdvisor
import com.brarirex.data.ProductInsights
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.LanDevice
import com.brarirex.data.entities.SyncRequest
import com.brarirex.data.repo.Repo
import com.brarirex.prefs.BackupPrefs
import com.brarirex.prefs.Settings
import com.brarirex.util.nowMillis
import com.brarirex.util.withTime
import com.brarirex.work.DeliveryForecast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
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

    // WhileSubscribed(5_000) keeps the upstream combine running for five seconds after the last
    // collector leaves, so a brief gap between collectors reuses it. Until the first digest is
    // built, readers see HubDigest.loading(startAt).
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
    val message: StateFlow<Pair<String, Boolean>?> = _message
    fun clearMessage() { _message.value = null }

    /** Whether this device may act on [r] — see [WorkshopLinkAccess.canDecide].
     *  Evaluated at call time, not frozen, so it tracks the latest access. */
    fun canDecide(r: SyncRequest): Boolean =
        WorkshopLinkAccess.canDecide(access(), r.type)

    // A null result from RequestDecisions means success. Either outcome replaces any message still
    // shown, and the launched job is cancelled along with viewModelScope.
    fun approve(r: SyncRequest) = viewModelScope.launch {
        val err = RequestDecisions.approve(repo, access(), r)
        _message.value =
            if (err == null) "تأیید و ثبت شد." to false else err to true
    }

    // Works like approve: access is read per call and a null error is reported as success.
    fun reject(r: SyncRequest) = viewModelScope.launch {
        val err = RequestDecisions.reject(repo, access(), r)
        _message.value =
            if (err == null) "درخواست رد شد." to false else err to true
    }
}

internal fun hubDigestFlow(
    repo: Repo,
    settings: Settings,
    access: () -> Access = { CurrentAccess.value },
    hubServing: Flow<Boolean?> = flowOf(null),
    now: Flow<Long> = clockTicks(),
): Flow<HubDigest.Digest> {
    // Repeated ticks with the same value are dropped, so ActionAlerts, the backup lookup and every
    // clock-driven flow below recompute only when the time actually changes.
    val clock = now.distinctUntilChanged()
    // The last automatic backup time is re-read from settings on each new tick, and equal
    // consecutive values are dropped.
    val actions = ActionAlerts(
        repo = repo,
        access = access,
        backupAt = clock.map { BackupPrefs.lastAuto(settings) }.distinctUntilChanged(),
        now = clock,
    ).ui
    val alerts = actions.map { il ->
        il.alerts.map {
            // Severity becomes two flags: URGENT sets only the first and WARN only the second,
            // while any other severity leaves both false.
            HubDigest.AlertRow(
                it.id,
                it.severity == AlertSeverity.URGENT,
                it.severity == AlertSeverity.WARN,
                it.title,
                it.detail,
                it.route,
            )
        }
    }
    val wage = repo.observePendingRequests()
    // People counted as inside are attendance entries with no check-out yet.
    val people = repo.observeAttendance().map { list -> list.filter { it.checkOut == null } }
    val money = homeSummaryFlow(repo).map { HubDigest.Money(it.wallet, it.bank, it.profit) }
    val dashboard = dashboardStatsFlow(repo, clock)
    val materials = reorderRowsFlow(repo, clock).map {
        it.map { row ->
            HubDigest.Material(
                row.name,
                row.unit,
                row.stock,
                row.minLevel,
                row.daysOfCover,
                row.runsOutSoon,
            )
        }
    }
    // kotlinx combine has typed overloads for at most five flows, so the sources are split into
    // inputs plus two extras groups. The extras lose their types in List<Any?> and are cast back
    // by index below.
    val inputs = combine(
        alerts.orLoading(),
        wage.orLoading(),
        repo.observeAllOrders().orLoading(),
        people.orLoading(),
        money.orLoading(),
    ) { al, wr, ord, prs, mon ->
        HubDigest.Inputs(
            alerts = al,
            requests = wr,
            orders = ord,
            inside = prs,
            money = mon,
        )
    }
    val extras1 = combine(
        healthFlow(repo, clock).orLoading(),
        dashboard.orLoading(),
        debtPlanFlow(repo, clock).orLoading(),
        forecastFlow(repo, clock).orLoading(),
        materials.orLoading(),
    ) { health, stats, plan, forecast, rows ->
        listOf<Any?>(health, stats, plan, forecast, rows)
    }
    // hubServing is already nullable, so it gets a leading null directly instead of going through
    // orLoading.
    val extras2 = combine(
        productInsightsFlow(repo, clock).orLoading(),
        saleBookFlow(repo, clock).orLoading(),
        repo.observeFinishedStock().orLoading(),
        repo.observeLanDevices().orLoading(),
        hubServing.onStart { emit(null) },
    ) { insights, book, stock, devices, serving ->
        listOf<Any?>(insights, book, stock, devices, serving)
    }
    // The indices must match the listOf order in extras1 and extras2. Dashboard stats are read
    // once, and their sales and wage fields stay null while that source is still loading.
    return combine(inputs, extras1, extras2, clock) { base, one, two, nowMs ->
        val dash = one[1] as DashboardStats?
        val merged = base.copy(
            health = one[0] as FinancialHealth.Snapshot?,
            sales30 = dash?.sales30,
            openWagesTotal = dash?.openWagesTotal,
            openWagesCount = dash?.openWagesCount,
            oldestWageAt = dash?.oldestPendingWageAt,
            debts = one[2] as DebtFollowUp.Plan?,
            forecast = one[3] as DeliveryForecast.Result?,
            materials = one[4] as List<HubDigest.Material>?,
            products = two[0] as ProductInsights.Summary?,
            priceBook = two[1] as PriceAdvisor.Book?,
            finishedStock = two[2] as List<FinishedStock>?,
            devices = two[3] as List<LanDevice>?,
            hubServing = two[4] as Boolean?,
            appVersion = AppVersion.current,
        )
        // The whole digest is rebuilt on each emission. debounce(250) waits for 250 ms of quiet so
        // a burst of sources emitting together yields one build. conflate drops digests a slow
        // collector missed, and flowOn runs the combining and building on Dispatchers.Default.
        HubDigest.build(merged, nowMs, withTime(nowMs, 0, 0))
    }
        .debounce(250)
        .conflate()
        .flowOn(Dispatchers.Default)
}

/** The usual prices of the last sales, per product, as [now] moves on. */
internal fun saleBookFlow(repo: Repo, now: Flow<Long>): Flow<PriceAdvisor.Book> =
    combine(repo.observeFinishedSales(), now) { sales, n ->
        PriceAdvisor.book(sales.map { PriceAdvisor.Sale(PriceAdvisor.key(it.productName, it.size), it.unitPrice, it.createdAt) }, n)
    }

/** Emits null first, so a combine over it can start before the source has emitted. */
private fun <T> Flow<T>.orLoading(): Flow<T?> =
    map<T, T?> { it }.onStart { emit(null) }
