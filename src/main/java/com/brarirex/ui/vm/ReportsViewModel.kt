/*
 * Builds the reports: a six-month sales trend, product profits over a chosen range, and a trial
 * balance. trend recomputes when the sales or the range change, reading the clock at that moment.
 * trialBalance follows the account balances alone. setPeriod and setCustom only replace the range,
 * which is the one piece of state the screen sets.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.repo.Accounts
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.observeAccountBalances
import com.brarirex.ui.format.PersianDate
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

private const val DAY_MS = 86_400_000L

/** What a sale cost after its returns: the returned share of its cost is taken off. */
private fun FinishedSale.netCost(): Long = if (qty <= 0) 0L else cost * (qty - returnedQty).coerceAtLeast(0) / qty

/**
 * The last six Jalali months of [sales] up to [now], each product's profit over [range], and how
 * this month's first days compare with the same days of the month before.
 */
internal fun trendOf(sales: List<FinishedSale>, range: ReportRange, now: Long): TrendData {
    // d is today's day of the month. It cuts both months in the comparison to the same number of
    // days.
    val (y, m, d) = PersianDate.todayJalali(now).let { Triple(it[0], it[1], it[2]) }
    fun monthStart(back: Int): Long {
        // Months are counted from year zero so that stepping back crosses years. For year 1403,
        // month 2 and back 3, k = 16836 + 1 - 3 = 16834, which gives year 1402, month 11.
        val k = y * 12 + (m - 1) - back
        return PersianDate.startOfJalaliDay(k / 12, k % 12 + 1, 1)
    }
    // The window is end-exclusive, so a sale exactly at a month's start belongs to that month.
    fun within(from: Long, to: Long) = sales.filter { it.createdAt in from until to }
    fun profit(list: List<FinishedSale>) = list.sumOf { it.netTotal() - it.netCost() }
    val months = (5 downTo 0).map { back ->
        val from = monthStart(back)
        // The oldest month comes first. The current month is open-ended, so sales dated after now
        // still count in it.
        val list = within(from, if (back == 0) Long.MAX_VALUE else monthStart(back - 1))
        MonthPoint(
            label = PersianDate.monthLabel(from),
            revenue = list.sumOf { it.netTotal() },
            salesCount = list.size,
            profit = profit(list),
            returned = list.sumOf { it.total - it.netTotal() },
        )
    }
    // Compares the first d days of this month with the first d days of last month, capped at last
    // month's end. On day 5, both windows are five days long.
    val current = profit(within(monthStart(0), monthStart(0) + d * DAY_MS))
    val previous = profit(within(monthStart(1), minOf(monthStart(1) + d * DAY_MS, monthStart(0))))
    // The change is a percentage of the size of the earlier profit, truncated: 150 now against
    // -100 gives 250 * 100 / 100 = 250. It is null when the earlier profit is 0.
    val change = if (previous == 0L) null else ((current - previous) * 100 / kotlin.math.abs(previous)).toInt()
    // Only the product figures follow the chosen range; the months and the comparison use the
    // fixed windows above.
    val products = sales.filter { range.contains(it.createdAt) }.groupBy { it.productName }.map { (name, list) ->
        ProductProfit(
            name = name,
            qty = list.sumOf { (it.qty - it.returnedQty).coerceAtLeast(0) },
            revenue = list.sumOf { it.netTotal() },
            cost = list.sumOf { it.netCost() },
            returnedQty = list.sumOf { it.returnedQty },
            returnedAmount = list.sumOf { it.total - it.netTotal() },
        )
    }.sortedByDescending { it.revenue }
    return TrendData(months, products, change, d)
}

/** The reports over a chosen period: sales trend, product profits and the trial balance. */
class ReportsViewModel(repo: Repo) : ViewModel() {
    private val _range = MutableStateFlow(ReportRange.all())
    val range: StateFlow<ReportRange> = _range.asStateFlow()

    val trend: StateFlow<TrendData> = combine(repo.observeFinishedSales(), _range) { sales, r -> trendOf(sales, r, nowMillis()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, TrendData())

    /**
     * Each row keeps the account's net and its label; the totals sum debit and credit over every
     * account.
     */
    val trialBalance: StateFlow<TrialBalance> = repo.observeAccountBalances().map { list ->
        TrialBalance(
            rows = list.map { AccountRow(it.account, Accounts.label(it.account), it.net) },
            totalDebit = list.sumOf { it.debit },
            totalCredit = list.sumOf { it.credit },
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, TrialBalance())

    /** The last [days] days, or all time when null. */
    fun setPeriod(days: Int?) {
        _range.value = if (days == null) ReportRange.all() else ReportRange.lastDays(days)
    }

    fun setCustom(from: Long, to: Long, label: String) {
        _range.value = ReportRange.custom(from, to, label)
    }
}
