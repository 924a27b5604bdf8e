/*
 * Feeds the cutting screen with orders whose status is IN_STOCK or CUTTING, oldest created first.
 * Each order is paired with the pieces cut so far, which observeCutPieces reports keyed by the
 * order id as text. cut records a cutting through launchGuarded. On success it puts a confirmation
 * in message; a licence refusal or an IllegalArgumentException puts its text there instead.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.Order
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.observeCutPieces
import com.brarirex.data.repo.recordCutting
import com.brarirex.ui.format.fa
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** An order waiting to be cut, with the pieces cut so far. */
data class CutJob(val order: Order, val cut: Int) {
    /**
     * Never negative: qty 10 with 12 pieces cut gives 0, not -2.
     */
    val left: Int get() = (order.qty - cut).coerceAtLeast(0)
}

/** The cutting table: orders registered or in cutting, oldest first, and who has cut before. */
@OptIn(ExperimentalCoroutinesApi::class)
class CuttingViewModel(private val repo: Repo) : ViewModel() {
    /**
     * flatMapLatest subscribes again to the cut counts whenever the order list changes, so the
     * counts always match the current jobs. An order with no entry counts as 0 cut.
     */
    val jobs: StateFlow<List<CutJob>> = repo.observeAllOrders()
        .map { all -> all.filter { it.status == "IN_STOCK" || it.status == "CUTTING" }.sortedBy { it.createdAt } }
        .flatMapLatest { orders -> repo.observeCutPieces(orders).map { cut -> orders.map { CutJob(it, cut[it.id.toString()] ?: 0) } } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val cutters: StateFlow<List<String>> = repo.observeCutterNames().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun clearMessage() { _message.value = null }

    /** Records [pieces] of [job] cut by [cutter]. */
    fun cut(job: CutJob, cutter: String, pieces: Int, waste: String, note: String) = launchGuarded(_message) {
        repo.recordCutting(job.order, cutter, pieces, waste, note)
        // Set only after recordCutting returns, so a failed cut never shows this confirmation.
        _message.value = "برشِ ${fa(pieces)} تکه از ${job.order.orderCode} ثبت شد."
    }
}
