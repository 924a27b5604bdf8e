package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.FinancialHealth
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.entities.Transaction
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.addCapital
import com.brarirex.data.repo.observePartyBalances
import com.brarirex.data.repo.observePendingWages
import com.brarirex.data.repo.observeTransactions
import com.brarirex.data.repo.settleTailorWages
import com.brarirex.ui.format.afn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

private const val DAY_MS = 86_400_000L

/** What a sale brought in after its returns: the returned share of its total is taken off. */
internal fun FinishedSale.netTotal(): Long = if (qty <= 0) 0L else total * (qty - returnedQty).coerceAtLeast(0) / qty

/**
 * The workshop's financial health at each tick of [clock]: cash is wallet plus bank, receivable
 * what customers owe, stock the material and finished goods at cost, debt what is owed to the
 * other parties plus the tailors' open wages; spending and sales over the last 30 days.
 */
internal fun healthFlow(repo: Repo, clock: Flow<Long>): Flow<FinancialHealth.Snapshot> {
    val cash = combine(repo.observeWalletBalance(), repo.observeBankBalance()) { w, b -> w + b }
    val receivable = repo.observeCustomerAccounts().map { m -> m.values.sumOf { it.owed.coerceAtLeast(0) } }
    val stock = combine(repo.observeMaterialStock(), repo.observeFinishedStock()) { m, f ->
        m.sumOf { it.amount * it.avgPrice }.toLong() + f.sumOf { it.totalValue }
    }
    val debt = combine(repo.observePartyBalances(), repo.observePendingWages()) { b, w ->
        b.filter { it.type != "CUSTOMER" && it.net < 0 }.sumOf { -it.net } + w.sumOf { it.amount }
    }
    val money = combine(cash, receivable, stock, debt) { c, r, s, d -> longArrayOf(c, r, s, d) }
    return combine(money, repo.observeTransactions(), repo.observeFinishedSales(), clock) { m, tx, sales, now ->
        FinancialHealth.assess(
            FinancialHealth.Input(
                cash = m[0], receivable = m[1], stockValue = m[2], debt = m[3],
                expense30 = tx.filter { it.type == "OUT" && it.source != "PROFIT" && now - it.createdAt in 0 until 30 * DAY_MS }.sumOf { it.amount },
                sales30 = sales.filter { now - it.createdAt in 0 until 30 * DAY_MS }.sumOf { it.netTotal() },
                salesPrev30 = sales.filter { now - it.createdAt in 30 * DAY_MS until 60 * DAY_MS }.sumOf { it.netTotal() },
            ),
        )
    }
}

/** A tailor's unsettled wages. */
data class OpenWage(val tailor: String, val count: Int, val total: Long, val oldestAt: Long)

/** Balances of the money boxes, the financial health, open tailor wages, recent cash rows; capital and wage payments. */
class FinanceViewModel(private val repo: Repo) : ViewModel() {
    private fun <T> Flow<T>.state(initial: T): StateFlow<T> = stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    val wallet: StateFlow<Long> = repo.observeWalletBalance().state(0L)
    val bank: StateFlow<Long> = repo.observeBankBalance().state(0L)
    val profit: StateFlow<Long> = repo.observeProfitBalance().state(0L)

    val health: StateFlow<FinancialHealth.Snapshot?> =
        healthFlow(repo, clockTicks()).map<FinancialHealth.Snapshot, FinancialHealth.Snapshot?> { it }.state(null)

    val openWages: StateFlow<List<OpenWage>> = repo.observePendingWages().map { list ->
        list.groupBy { it.tailorLabel }.map { (t, w) -> OpenWage(t, w.size, w.sumOf { it.amount }, w.minOf { it.createdAt }) }
            .sortedBy { it.oldestAt }
    }.state(emptyList())

    val transactions: StateFlow<List<Transaction>> = repo.observeTransactions().map { it.take(100) }.state(emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    fun clearMessage() { _message.value = null }

    /** Puts [amount] of the owner's money into the box [source] (WALLET or BANK). */
    fun addCapital(amount: Long, source: String, note: String = "", onDone: () -> Unit = {}) = run {
        repo.addCapital(amount, source, note)
        logAudit(repo, "سرمایه", "${afn(amount)} به ${boxLabel(source)}")
        _message.value = "${afn(amount)} سرمایه به ${boxLabel(source)} اضافه شد."
        onDone()
    }

    /** Pays [tailor] all their open wages out of [source]. */
    fun settleWages(tailor: String, source: String) = run {
        val paid = repo.settleTailorWages(tailor, source)
        if (paid > 0) logAudit(repo, "تسویهٔ کارمزد", "$tailor — ${afn(paid)}")
        _message.value = if (paid > 0) "کارمزد $tailor (${afn(paid)}) تسویه شد." else "کارمزد بازی برای $tailor نیست."
    }

    private fun run(block: suspend () -> Unit) = launchGuarded(_message, _busy, block)
}

/** The Persian name of a money box. */
fun boxLabel(source: String): String = when (source) {
    "WALLET" -> "صندوق"
    "BANK" -> "بانک"
    "PROFIT" -> "صندوق سود"
    "CREDIT" -> "نسیه"
    else -> source
}
