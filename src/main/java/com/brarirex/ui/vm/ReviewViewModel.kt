/*
 * Serves the quality review: orders in REVIEW status, oldest stage change first, along with
 * inspector names, the tailors of each order and the latest QC records. approve and reject call
 * the repository and then show the text their block returns. Both go through write into
 * launchGuarded with the message flow.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.QcRecord
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.approveReview
import com.brarirex.data.repo.observeOrdersByStatus
import com.brarirex.data.repo.observeSewingJobs
import com.brarirex.data.repo.rejectReview
import com.brarirex.ui.format.fa
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** Quality review: sewn pieces waiting for an inspector, who accepts them into stock or sends them back. */
class ReviewViewModel(private val repo: Repo) : ViewModel() {
    val orders: StateFlow<List<Order>> =
        repo.observeOrdersByStatus("REVIEW").map { it.sortedBy { o -> o.stageChangedAt } }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val inspectors: StateFlow<List<String>> =
        repo.observeInspectors().map { list -> list.map { it.name } }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Order id → the tailors who sewed it, to name one when pieces come back. */
    val tailorsByOrder: StateFlow<Map<String, List<String>>> = repo.observeSewingJobs()
        .map { jobs -> jobs.groupBy({ it.orderId }, { it.tailorLabel }).mapValues { it.value.distinct() } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /** The latest review results. */
    val qcRecords: StateFlow<List<QcRecord>> =
        repo.db.qcRecordDao().observeAll().map { it.take(RECENT) }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun clearMessage() { _message.value = null }

    /**
     * The message uses reviewQty from the order as it was passed in, before the approval.
     */
    fun approve(order: Order, inspector: String, note: String) = write {
        repo.approveReview(order, inspector, note)
        "${fa(order.reviewQty)} عدد از ${order.orderCode} تأیید شد و به انبار رفت."
    }

    fun reject(order: Order, inspector: String, problem: String, tailor: String, note: String) = write {
        repo.rejectReview(order, inspector, problem, tailor, note)
        "${order.orderCode} برای اصلاح برگشت."
    }

    /**
     * The returned text becomes the message only after the repository call in the block has
     * returned.
     */
    private fun write(block: suspend () -> String) = launchGuarded(_message) { _message.value = block() }

    private companion object {
        /**
         * How many QC records qcRecords keeps, taken from the front of each list observeAll emits.
         */
        const val RECENT = 20
    }
}
