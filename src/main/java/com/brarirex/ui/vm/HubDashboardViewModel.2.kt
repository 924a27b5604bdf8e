package com.brarirex.ui.vm

import com.brarirex.AppVersion
import com.brarirex.data.DebtFollowUp
import com.brarirex.data.FinancialHealth
import com.brarirex.data.HubDigest
import com.brarirex.data.PriceAdvisor
import com.brarirex.data.ProductInsights
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.LanDevice
import com.brarirex.data.repo.Repo
import com.brarirex.prefs.BackupPrefs
import com.brarirex.prefs.Settings
import com.brarirex.util.withTime
import com.brarirex.work.DeliveryForecast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

internal fun hubDigestFlow(
    repo: Repo,
    settings: Settings,
    access: () -> Access = { CurrentAccess.value },
    hubServing: Flow<Boolean?> = flowOf(null),
    now: Flow<Long> = clockTicks(),
): Flow<HubDigest.Digest> {
    // Repeated equal ticks are dropped so the derived flows do not recompute for the same time.
    val clock = now.distinctUntilChanged()
    // The last backup time is re-read from prefs on every tick, and only a changed value passes
    // on.
    val actions = ActionAlerts(
        repo = repo,
        access = access,
        backupAt = clock.map { BackupPrefs.lastAuto(settings) }.distinctUntilChanged(),
        now = clock,
    ).ui
    val alerts = actions.map { il ->
        il.alerts.map {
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
    // A person counts as present while checkOut is still null.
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
    val inputs = combine(
        alerts.orLoading(),
        wage.orLoading(),
        repo.observeAllOrders().orLoading(),
        people.orLoading(),
        money.orLoading(),
    ) { al, wr, ord, prs, mon ->
        HubDigest.Inputs(
            alerts = al,
            wageRequests = wr,
            orders = ord,
            present = prs,
            money = mon,
        )
    }
    // These sources are bundled into an untyped list to keep each combine at five flows. Changing
    // the order breaks the casts below.
    val extras1 = combine(
        healthFlow(repo, clock).orLoading(),
        dashboard.orLoading(),
        debtPlanFlow(repo, clock).orLoading(),
        forecastFlow(repo, clock).orLoading(),
        materials.orLoading(),
    ) { health, stats, plan, forecast, rows ->
        listOf<Any?>(health, stats, plan, forecast, rows)
    }
    // hubServing is already nullable, so it only gets a leading null here.
    val extras2 = combine(
        productInsightsFlow(repo, clock).orLoading(),
        saleBookFlow(repo, clock).orLoading(),
        repo.observeFinishedStock().orLoading(),
        repo.observeLanDevices().orLoading(),
        hubServing.onStart { emit(null) },
    ) { insights, book, stock, devices, serving ->
        listOf<Any?>(insights, book, stock, devices, serving)
    }
    // combine waits for every source to emit once, so each one is wrapped with orLoading and a
    // null field means still loading. The indexes below must follow the list order in extras1 and
    // extras2.
    return combine(inputs, extras1, extras2, clock) { base, one, two, nowMs ->
        val dash = one[1] as DashboardStats?
        val merged = base.copy(
            costOnly = one[0] as FinancialHealth.Snapshot?,
            monthSales = dash?.sales30,
            openWagesTotal = dash?.openWagesTotal,
            openWagesCount = dash?.openWagesCount,
            oldestWageAtMs = dash?.oldestPendingWageAt,
            debtPlan = one[2] as DebtFollowUp.Plan?,
            forecast = one[3] as DeliveryForecast.Result?,
            inventoryRows = one[4] as List<HubDigest.Material>?,
            itemInsights = two[0] as ProductInsights.Summary?,
            saleBook = two[1] as PriceAdvisor.Book?,
            finishedStock = two[2] as List<FinishedStock>?,
            devices = two[3] as List<LanDevice>?,
            hubServing = two[4] as Boolean?,
            appVersion = AppVersion.current,
        )
        // Bursts of updates inside 250 ms collapse into one build, which runs off the main thread.
        HubDigest.build(merged, nowMs, withTime(nowMs, 0, 0))
    }
        .debounce(250)
        .conflate()
        .flowOn(Dispatchers.Default)
}

/** Emits null first, so a combine over it can start before the source has emitted. */
private fun <T> Flow<T>.orLoading(): Flow<T?> =
    map<T, T?> { it }.onStart { emit(null) }
