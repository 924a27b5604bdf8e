/*
 * Feeds the payment and receipt screen: the names under each party type with each name's balance,
 * the wallet and bank totals, and a pre-save check. An inner combine joins parties, balances,
 * customers, tailors and staff, and an outer combine adds the two box balances to form one
 * MoneyMoveUi. guard reads that state and the recent documents without suspending. submit records
 * the move through moveMoney and the audit log, with busy and message handled by launchGuarded.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.EntryGuard
import com.brarirex.data.entities.Document
import com.brarirex.data.repo.PARTY_EXPENSE
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.moveMoney
import com.brarirex.data.repo.observeParties
import com.brarirex.data.repo.observePartyBalances
import com.brarirex.data.repo.observeDocuments
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.bareWorkerName
import com.brarirex.util.NameMatch
import com.brarirex.util.nowMillis
import com.brarirex.util.withTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The kinds of party money goes to or comes from, as (key, label). */
val payeeTypes: List<Pair<String, String>> = listOf(
    "SUPPLIER" to "فروشنده",
    "CUSTOMER" to "مشتری",
    "TAILOR" to "خیاط",
    "STAFF" to "کارمند",
    PARTY_EXPENSE to "هزینه",
    "OTHER" to "دیگر",
)

/** A known name to pick, with what stands in its account (positive: they owe us). */
data class PayeeOption(val name: String, val net: Long = 0)

/** The known names of each party type and the two boxes' balances. */
data class MoneyMoveUi(
    val payees: Map<String, List<PayeeOption>> = emptyMap(),
    val wallet: Long = 0,
    val bank: Long = 0,
) {
    // Returns the options for a type key; a key with no names gives an empty list.
    fun of(type: String): List<PayeeOption> = payees[type].orEmpty()
}

class MoneyMoveViewModel(private val repo: Repo) : ViewModel() {
    val ui: StateFlow<MoneyMoveUi> = combine(
        combine(repo.observeParties(), repo.observePartyBalances(), repo.observeCustomers(), repo.observeTailors(), repo.observeStaff()) { parties, balances, customers, tailors, staff ->
            val net = balances.associate { (it.type + "|" + it.name) to it.net }
            val names = parties.groupBy({ it.type }, { it.name }).toMutableMap()
            names["CUSTOMER"] = names["CUSTOMER"].orEmpty() + customers.map { it.name }
            // Tailors are listed by the bareWorkerName form of their name, and that form is what
            // the balance key and guard's name check compare against.
            names["TAILOR"] = names["TAILOR"].orEmpty() + tailors.map { it.name.bareWorkerName() }
            names["STAFF"] = names["STAFF"].orEmpty() + staff.map { it.name }
            // Blank names are dropped, names appearing in several sources are merged, and the rest
            // are sorted. For example, a customer also stored as a CUSTOMER party appears once.
            names.mapValues { (type, list) -> list.filter { it.isNotBlank() }.distinct().sorted().map { PayeeOption(it, net["$type|$it"] ?: 0) } }
        },
        repo.observeWalletBalance(),
        repo.observeBankBalance(),
    ) { payees, wallet, bank -> MoneyMoveUi(payees, wallet, bank) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, MoneyMoveUi())

    /**
     * Held only so guard can check for repeats from current state.
     */
    private val recent: StateFlow<List<Document>> =
        repo.observeDocuments().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()
    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun clearMessage() { _message.value = null }

    /**
     * Second thoughts before saving: a payment above all the cash there is, the same amount already
     * entered for this name today, or a name never seen under this type (perhaps a misspelling).
     */
    fun guard(type: String, name: String, amount: Long, isPayment: Boolean, now: Long = nowMillis()): List<EntryGuard.Warning> {
        val u = ui.value
        val known = u.of(type).map { it.name }
        // Documents at or after this cut-off from withTime(now, 0, 0) count as entered today.
        val today = withTime(now, 0, 0)
        return buildList {
            // Compares against wallet plus bank together. For example, with a wallet of 500 and a
            // bank of 300, a payment of 801 warns but 800 does not. Receipts are never checked
            // here.
            if (isPayment && amount > u.wallet + u.bank) add(EntryGuard.Warning("این پرداخت از همهٔ موجودیِ صندوق و بانک (${afn(u.wallet + u.bank)}) بیشتر است."))
            // A repeat needs the same day, amount and direction, plus a partyName equal to the
            // name exactly as passed; the name is not trimmed here.
            if (recent.value.any { it.at >= today && it.amount == amount && it.type == (if (isPayment) "PAYMENT" else "RECEIPT") && it.partyName == name }) {
                add(EntryGuard.Warning("امروز همین مبلغ برای «$name» ثبت شده؛ دوباره ثبت شود؟"))
            }
            // Skipped when the type has no known names, so the first entry under an empty type
            // raises no warning.
            if (known.isNotEmpty() && NameMatch.exact(name, known) == null) add(EntryGuard.Warning("«$name» در این فهرست نیست و تازه ساخته می‌شود."))
        }
    }

    /** Saves the payment (or receipt); [onDone] runs once it is in the books. */
    fun submit(type: String, name: String, amount: Long, isPayment: Boolean, source: String, note: String, onDone: () -> Unit) =
        launchGuarded(_message, _busy) {
            // moveMoney returns the document number, which both the audit line and the message
            // show.
            val number = repo.moveMoney(type, name, amount, isPayment, source, note.trim())
            // Auditing runs only after the move is saved; if moveMoney throws, nothing is logged
            // and onDone does not run.
            logAudit(repo, if (isPayment) "پرداخت" else "دریافت", "$number — ${name.trim()} — ${afn(amount)}")
            _message.value = (if (isPayment) "پرداخت" else "دریافت") + " ثبت شد (سند $number)."
            onDone()
        }
}
