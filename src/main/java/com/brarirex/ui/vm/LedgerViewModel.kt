package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.dao.PartyBalance
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.addLedgerEntry
import com.brarirex.data.repo.backfillSupplierAccruals
import com.brarirex.data.repo.observeLedgerEntries
import com.brarirex.data.repo.observeParties
import com.brarirex.data.repo.observePartyBalances
import com.brarirex.data.repo.renameSupplier
import com.brarirex.data.repo.unaccruedWorkCosts
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The parties' accounts: balances, lines, known names, work costs no supplier carries; hand entries and repairs. */
class LedgerViewModel(private val repo: Repo) : ViewModel() {
    private fun <T> Flow<T>.state(initial: T): StateFlow<T> = stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    val balances: StateFlow<List<PartyBalance>> = repo.observePartyBalances().state(emptyList())

    val entries: StateFlow<List<LedgerEntry>> = repo.observeLedgerEntries().state(emptyList())

    /** Known names of each party type, customers included. */
    val partyNames: StateFlow<Map<String, List<String>>> =
        combine(repo.observeParties(), repo.observeCustomers()) { parties, customers ->
            val names = parties.groupBy({ it.type }, { it.name }).toMutableMap()
            names["CUSTOMER"] = names["CUSTOMER"].orEmpty() + customers.map { it.name }
            names.mapValues { (_, list) -> list.filter { it.isNotBlank() }.distinct().sorted() }
        }.state(emptyMap())

    /** The time of each account's newest line, by "type|name". */
    val lastActivity: StateFlow<Map<String, Long>> = entries.map { rows ->
        rows.groupBy { it.partyType + "|" + it.partyName }.mapValues { (_, r) -> r.maxOf { it.at } }
    }.state(emptyMap())

    /** Work cost bought on credit that stands in no supplier's account. */
    val orphanWorkCost: StateFlow<Long> = combine(repo.observeAllOrders(), entries) { orders, rows ->
        unaccruedWorkCosts(orders, rows).sumOf { it.workCost }
    }.state(0L)

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    fun clearMessage() { _message.value = null }

    /** Enters a line by hand in a party's account; [onDone] runs once it is saved. */
    fun addEntry(type: String, name: String, amount: Long, isPayment: Boolean, note: String, onDone: () -> Unit) = run {
        repo.addLedgerEntry(type, name, amount, isPayment, note.trim())
        logAudit(repo, "سند دستی", "${name.trim()} — ${afn(amount)}")
        _message.value = "سند ثبت شد."
        onDone()
    }

    /** Books the work costs whose payee matches a supplier into that supplier's account. */
    fun backfillMissingSupplierAccruals() = run {
        val n = repo.backfillSupplierAccruals()
        _message.value = if (n > 0) "${fa(n)} هزینهٔ کار به حساب فروشنده‌ها رفت." else "هیچ هزینهٔ کاری با نام فروشنده‌ای جور نشد."
    }

    fun renameSupplier(old: String, new: String, onDone: () -> Unit) = run {
        repo.renameSupplier(old, new)
        logAudit(repo, "تصحیح نام فروشنده", "$old → ${new.trim()}")
        onDone()
    }

    private fun run(block: suspend () -> Unit) = launchGuarded(_message, _busy, block)
}
