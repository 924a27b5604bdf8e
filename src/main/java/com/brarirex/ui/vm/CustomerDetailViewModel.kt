/*
 * Shows one customer's file, driven by the id that load sets: every flow keyed on that id switches
 * to the new customer when it changes. The customer is looked up in the full customer list.
 * summary then matches ledger lines and orders to that customer by trimmed name, keeps the lines
 * CustomerCredit.recognized accepts, and sums their debits and credits. Installments pair the
 * customer's plans with what observePaidByCustomer reports under the trimmed name. Every change
 * goes through write, which shows failures in editError; edit and deleteCustomer also treat any
 * PersonEdit result other than DONE as a failure.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.CustomerCredit
import com.brarirex.data.Installments
import com.brarirex.data.PersonEdit
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.CustomerInstallment
import com.brarirex.data.entities.CustomerMeasurement
import com.brarirex.data.entities.Order
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.addInstallment
import com.brarirex.data.repo.deleteCustomer
import com.brarirex.data.repo.deleteInstallment
import com.brarirex.data.repo.deleteMeasurement
import com.brarirex.data.repo.editCustomer
import com.brarirex.data.repo.moveMoney
import com.brarirex.data.repo.observeLedgerEntries
import com.brarirex.data.repo.saveMeasurement
import com.brarirex.util.nowMillis
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * One customer's file: their orders, and their account's order bills ([totalDue]) and payments
 * ([totalPaid]) from the ledger lines that still count.
 */
data class CustomerSummary(
    val customer: Customer? = null,
    val orders: List<Order> = emptyList(),
    val totalDue: Long = 0,
    val totalPaid: Long = 0,
) {
    /** What the customer owes; zero or less is settled. */
    val balance: Long get() = totalDue - totalPaid
}

/** The customer file screen: the customer [load]ed by id, their account, installments and measurements. */
@OptIn(ExperimentalCoroutinesApi::class)
class CustomerDetailViewModel(private val repo: Repo) : ViewModel() {
    /**
     * Starts at 0, so until load runs, every flow keyed on it looks up id 0.
     */
    private val id = MutableStateFlow(0L)

    fun load(customerId: Long) { id.value = customerId }

    /**
     * flatMapLatest drops the watch on the old id when load changes it. An id with no customer
     * yields null, which summary turns into an empty CustomerSummary and installments into an
     * empty list.
     */
    private val customer = id.flatMapLatest { i -> repo.observeCustomers().map { all -> all.firstOrNull { it.id == i } } }

    val summary: StateFlow<CustomerSummary> =
        combine(customer, repo.observeAllOrders(), repo.observeLedgerEntries()) { c, orders, ledger ->
            if (c == null) return@combine CustomerSummary()
            // Both the customer name and the ledger's party name are trimmed, so a line saved with
            // a trailing space still matches this customer.
            val name = c.name.trim()
            val rows = ledger.filter { it.partyType == "CUSTOMER" && it.partyName.trim() == name }
                .map { CustomerCredit.Row(it.refType, it.refId, it.debit, it.credit, it.at) }
            // The codes of all orders, not only this customer's, are passed to recognized, which
            // picks the rows that still count. Their debits become totalDue and their credits
            // totalPaid.
            val live = CustomerCredit.recognized(rows, orders.map { it.orderCode }.toSet())
            CustomerSummary(c, orders.filter { it.customerName.trim() == name }, live.sumOf { it.debit }, live.sumOf { it.credit })
        }.stateIn(viewModelScope, SharingStarted.Eagerly, CustomerSummary())

    /**
     * Not keyed on the id: it holds the map for every order, and it is shared eagerly for the view
     * model's lifetime.
     */
    val designCodeByOrder: StateFlow<Map<String, String>> =
        repo.observeDesignCodeByOrder().stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /**
     * Queried again for each new id; it is empty until the first query emits.
     */
    val measurements: StateFlow<List<CustomerMeasurement>> =
        id.flatMapLatest { repo.db.customerMeasurementDao().observeForCustomer(it) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The installment plans, each with the part of the customer's payments that covers it. */
    val installments: StateFlow<List<Installments.Row>> =
        customer.flatMapLatest { c ->
            if (c == null) flowOf(emptyList())
            else combine(repo.db.customerInstallmentDao().observeFor(c.name), repo.observePaidByCustomer()) { plans, paid ->
                Installments.allocate(plans, paid[c.name.trim()] ?: 0L)
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Holds the last failed write's message until clearEditError resets it.
     */
    private val _editError = MutableStateFlow<String?>(null)
    val editError: StateFlow<String?> = _editError
    fun clearEditError() { _editError.value = null }

    /** Runs [write]; a failure shows as [editError], success calls [onDone]. */
    private fun write(onDone: () -> Unit = {}, write: suspend () -> Unit) {
        // Each call launches its own coroutine, so two quick calls can run side by side.
        viewModelScope.launch {
            try {
                write()
                // Runs only when write finished without throwing, so a failure keeps the dialog
                // that passed onDone open.
                onDone()
            } catch (e: Exception) {
                // A failure with no message shows a fixed fallback text instead.
                _editError.value = e.message ?: "ثبت نشد"
            }
        }
    }

    /**
     * check throws with message(...) when the result is not DONE. write catches that and shows it
     * in editError, so onDone is skipped.
     */
    private fun PersonEdit.orFail() = check(this == PersonEdit.DONE) { message("مشتری") }

    fun edit(name: String, phone: String, address: String, onDone: () -> Unit) =
        write(onDone) { repo.editCustomer(id.value, name, phone, address).orFail() }

    /**
     * Deletes by the loaded id, not by the customer in summary.
     */
    fun deleteCustomer(onDone: () -> Unit) = write(onDone) { repo.deleteCustomer(id.value).orFail() }

    /** Takes [amount] from the customer into the box [source]. */
    fun receive(amount: Long?, source: String, note: String, onDone: () -> Unit) = write(onDone) {
        // If the customer has not loaded yet, the block returns normally, so write still calls
        // onDone even though nothing was recorded.
        val c = summary.value.customer ?: return@write
        // A null amount is passed on as 0, which leaves it to moveMoney to accept or refuse.
        repo.moveMoney("CUSTOMER", c.name, amount ?: 0L, isPayment = false, source = source, note = note)
    }

    /** Plans a payment of [amount] due in [days] days. */
    fun addInstallment(amount: Long?, days: Int?, note: String) = write {
        val c = summary.value.customer ?: return@write
        // The due time is now plus whole days in milliseconds; null or negative days fall to 0 and
        // make it due now. For example, 7 days adds 7 × 86,400,000 = 604,800,000 ms.
        repo.addInstallment(c.name, amount ?: 0L, nowMillis() + (days ?: 0).coerceAtLeast(0) * 86_400_000L, note)
    }

    fun deleteInstallment(plan: CustomerInstallment) = write { repo.deleteInstallment(plan) }

    /**
     * Saved under the loaded id, even if summary has not found that customer.
     */
    fun saveMeasurement(label: String, value: String) = write { repo.saveMeasurement(id.value, label, value) }

    fun deleteMeasurement(m: CustomerMeasurement) = write { repo.deleteMeasurement(m.id) }
}
