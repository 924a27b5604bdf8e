/*
 * Lists customers' orders that are stored and not fully delivered, oldest stage change first. Each
 * comes with the stock pieces of the same design title and size, and the customer's advance.
 * deliver records the delivery through launchGuarded, then logs an audit line and sets a
 * confirmation in message.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.Order
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.deliverOrder
import com.brarirex.data.repo.observePartyBalances
import com.brarirex.ui.format.fa
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** A customer's order ready to deliver: pieces of its design in stock, and the customer's advance. */
data class DeliveryRow(val order: Order, val available: Int, val prepay: Long)

/** Customers' orders that are ready, oldest first, and their delivery. */
class DeliveryQueueViewModel(private val repo: Repo) : ViewModel() {
    /**
     * A customer whose net balance is negative has paid ahead, so the sign is flipped: net -500
     * gives an advance of 500. Names are matched exactly, without trimming.
     */
    val rows: StateFlow<List<DeliveryRow>> = combine(repo.observeAllOrders(), repo.observeFinishedStock(), repo.observePartyBalances()) { orders, stock, balances ->
        val advance = balances.filter { it.type == "CUSTOMER" && it.net < 0 }.associate { it.name to -it.net }
        // An order needs a non-blank customer name, and deliveredQty below qty, to stay in the
        // queue.
        orders.filter { it.status == "STORED" && it.customerName.isNotBlank() && it.deliveredQty < it.qty }
            .sortedBy { it.stageChangedAt }
            .map { o ->
                DeliveryRow(o, stock.filter { it.name == o.designTitle && it.size == o.size }.sumOf { it.qty }, advance[o.customerName] ?: 0L)
            }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun clearMessage() { _message.value = null }

    /** Delivers [qty] pieces at [unit] each; [cash] is what the customer paid now. */
    fun deliver(row: DeliveryRow, qty: Int, unit: Long, cash: Long) = launchGuarded(_message) {
        // If deliverOrder throws, the audit line and the confirmation below are skipped.
        repo.deliverOrder(row.order, qty, unit, cash)
        logAudit(repo, "تحویل سفارش", "${row.order.orderCode} — ${row.order.customerName} — ${fa(qty)} عدد")
        _message.value = "${fa(qty)} عدد از ${row.order.orderCode} به ${row.order.customerName} تحویل شد."
    }
}
