/*
 * Shows one order and its related rows, all driven by the id passed to load. Each stream switches
 * with flatMapLatest when the id changes, so a new load replaces the old order's queries. The
 * order is looked up by the uuidOf form of the id. Fabrics, work items and quality checks use the
 * raw string, which is empty when none is loaded. edit and delete run through write, which turns
 * any exception into an error message and calls onDone only after the block returns.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.CustomerPayment
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.OrderFabric
import com.brarirex.data.entities.OrderWorkItem
import com.brarirex.data.entities.QcRecord
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.deleteOrder
import com.brarirex.data.repo.updateOrder
import com.brarirex.util.uuidOf
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The order screen's message line; [isError] tells a failure from a notice. */
data class OrderDetailUi(val message: String? = null, val isError: Boolean = false)

/** One order [load]ed by id, with its fabrics, work items, customer payments and quality checks. */
@OptIn(ExperimentalCoroutinesApi::class)
class OrderDetailViewModel(private val repo: Repo) : ViewModel() {
    private val id = MutableStateFlow<String?>(null)

    fun load(orderId: String?) { id.value = orderId }

    /**
     * When the id is null or uuidOf yields null, the order flow emits null.
     */
    val order: StateFlow<Order?> = id.flatMapLatest { i -> i?.uuidOf()?.let { repo.db.orderDao().observeById(it) } ?: flowOf(null) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val fabrics: StateFlow<List<OrderFabric>> = id.flatMapLatest { repo.db.orderFabricDao().observeForOrder(it.orEmpty()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val workItems: StateFlow<List<OrderWorkItem>> = id.flatMapLatest { repo.db.orderWorkItemDao().observeForOrder(it.orEmpty()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Unlike the other streams, payments come from observeAll and are filtered by orderId in
     * memory each time any payment changes.
     */
    val payments: StateFlow<List<CustomerPayment>> = id.flatMapLatest { i ->
        repo.db.customerPaymentDao().observeAll().map { all -> all.filter { it.orderId == i } }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val qcRecords: StateFlow<List<QcRecord>> = id.flatMapLatest { repo.db.qcRecordDao().observeForOrder(it.orEmpty()) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _ui = MutableStateFlow(OrderDetailUi())
    val ui: StateFlow<OrderDetailUi> = _ui

    /** Shows [text] as a failure, such as an invoice that could not be made. */
    fun showMessage(text: String) { _ui.value = OrderDetailUi(text, isError = true) }

    fun clearMessage() { _ui.value = OrderDetailUi() }

    /**
     * Any Exception, including require failures in edit, becomes the error message, with a fixed
     * fallback when it has none; onDone is skipped on failure.
     */
    private fun write(onDone: () -> Unit, write: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                write()
                onDone()
            } catch (e: Exception) {
                showMessage(e.message ?: "ثبت نشد")
            }
        }
    }

    /** Saves the order with a new [designTitle], [qty] and customer. */
    fun edit(designTitle: String, qty: Int?, customerName: String, customerPhone: String, onDone: () -> Unit) = write(onDone) {
        // With no order loaded the block returns without saving, and write still calls onDone
        // because the block returned normally.
        val o = order.value ?: return@write
        require(designTitle.isNotBlank()) { "نام طرح خالی است." }
        // A null qty counts as 0 and fails this check, so the qty ?: 0 below never stores 0.
        require((qty ?: 0) > 0) { "تعداد باید بیشتر از صفر باشد." }
        repo.updateOrder(o.copy(designTitle = designTitle.trim(), qty = qty ?: 0, customerName = customerName.trim(), customerPhone = customerPhone.trim()))
    }

    /**
     * With no order loaded nothing is deleted, and onDone still runs.
     */
    fun delete(onDone: () -> Unit) = write(onDone) { order.value?.let { repo.deleteOrder(it) } }
}
