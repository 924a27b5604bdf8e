/*
 * Builds the sewing floor's state from repo streams, all started eagerly and kept as state flows.
 * `handouts` joins cut orders with the pieces already assigned and with `picked`, which holds the
 * id of the single open handout form. `sewn` works out the pieces waiting for review from each
 * order's counters. Every action runs its repo write through `write`, and the text the block
 * returns becomes `message`.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.dao.NamedMeasurement
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.entities.Tailor
import com.brarirex.data.entities.TailorWage
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.assignSewing
import com.brarirex.data.repo.closeHandout
import com.brarirex.data.repo.finishSewing
import com.brarirex.data.repo.observePendingWages
import com.brarirex.data.repo.observeSewingJobs
import com.brarirex.data.repo.reassignSewing
import com.brarirex.data.repo.sendToReview
import com.brarirex.ui.format.fa
import com.brarirex.util.nowMillis
import com.brarirex.work.DeliveryForecast
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** A cut order whose pieces are being handed to tailors: [handed] so far; [picked] opens its form. */
data class OrderHandout(val order: Order, val handed: Int, val picked: Boolean = false) {
    /**
     * Never below zero: with qty 10 and 12 pieces handed out, `left` is 0.
     */
    val left: Int get() = (order.qty - handed).coerceAtLeast(0)
}

/** Pieces of [order] sewn and not yet sent to review. */
data class SewnGroup(val order: Order, val ready: Int)

/** The sewing floor: cut orders to hand out, jobs in the tailors' hands, and sewn pieces to send to review. */
class SewingViewModel(private val repo: Repo) : ViewModel() {
    /**
     * The picked order's id as text, or null when no form is open; only one form can be open at a
     * time.
     */
    private val picked = MutableStateFlow<String?>(null)

    val allAssignments: StateFlow<List<SewingAssignment>> = repo.observeSewingJobs().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val orders = repo.observeAllOrders().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Sums the qty of every sewing job for an order, finished or not, keyed by the job's `orderId`
     * and matched to `order.id.toString()`; jobs of 3 and 4 pieces give 7 handed. Cut orders come
     * oldest first, and those without jobs get 0.
     */
    val handouts: StateFlow<List<OrderHandout>> = combine(orders, allAssignments, picked) { all, jobs, pick ->
        val handed = jobs.groupBy { it.orderId }.mapValues { (_, rows) -> rows.sumOf { it.qty } }
        all.filter { it.status == "CUT_DONE" }.sortedBy { it.createdAt }
            .map { OrderHandout(it, handed[it.id.toString()] ?: 0, it.id.toString() == pick) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val inProgress: StateFlow<List<SewingAssignment>> =
        allAssignments.map { jobs -> jobs.filter { it.status == "SEWING" } }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Ready pieces are sewn minus those in review minus those stored; for example 10 − 4 − 3 = 3.
     * Stored, sent and sales orders are left out, and any order whose result is zero or less is
     * dropped.
     */
    val sewn: StateFlow<List<SewnGroup>> = orders.map { all ->
        all.filter { it.status != "STORED" && it.status != "SENT" && it.status != "SALES" }
            .map { SewnGroup(it, it.doneSewCount - it.reviewQty - it.storedQty) }
            .filter { it.ready > 0 }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val tailors: StateFlow<List<Tailor>> = repo.observeTailors().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val pendingWages: StateFlow<List<TailorWage>> = repo.observePendingWages().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val designCodeByOrder: StateFlow<Map<String, String>> = repo.observeDesignCodeByOrder().stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /** Order code → its customer's measurements. */
    val measurementsByOrder: StateFlow<Map<String, List<NamedMeasurement>>> =
        combine(orders, repo.observeMeasurementsByCustomer()) { all, byCustomer ->
            all.filter { it.customerName.isNotBlank() }.associate { it.orderCode to byCustomer[it.customerName.trim()].orEmpty() }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /** Tailor label → the work in hand and the days it takes at the tailor's pace. */
    val loads: StateFlow<Map<String, DeliveryForecast.TailorLoad>> = combine(orders, allAssignments) { all, jobs ->
        DeliveryForecast.forecast(all, jobs, nowMillis()).tailors.associateBy { it.tailor }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message.asStateFlow()

    fun clearMessage() { _message.value = null }

    /** Opens [handout]'s form, or closes it when it is open. */
    fun pickHandout(handout: OrderHandout) {
        // Picking the open handout closes it, while picking another one moves the form to that
        // order.
        picked.value = if (handout.picked) null else handout.order.id.toString()
    }

    /**
     * The form is cleared only after `assignSewing` returns, so when it throws the form stays open
     * and this block sets no success text.
     */
    fun assignHandout(handout: OrderHandout, label: String, qty: Int, notes: String) = write {
        repo.assignSewing(handout.order, label, qty, notes)
        picked.value = null
        "${fa(qty)} عدد از ${handout.order.orderCode} به $label داده شد."
    }

    fun completeHandout(handout: OrderHandout) = write {
        repo.closeHandout(handout.order)
        "تحویلِ ${handout.order.orderCode} به خیاط‌ها بسته شد."
    }

    fun updateAssignment(job: SewingAssignment, label: String, notes: String) = write {
        repo.reassignSewing(job, label, notes)
        "کار ${job.orderCode} به $label سپرده شد."
    }

    fun completeJob(job: SewingAssignment) = write {
        repo.finishSewing(job)
        "دوختِ ${fa(job.qty)} عدد از ${job.orderCode} تمام شد."
    }

    /**
     * The message uses `group.ready` as it was in the group passed in, not a count read again
     * after the write.
     */
    fun sendToReview(group: SewnGroup) = write {
        repo.sendToReview(group.order)
        "${fa(group.ready)} عدد از ${group.order.orderCode} به نظارت رفت."
    }

    /**
     * `_message` is passed to `launchGuarded` and is also set to the block's returned text once
     * the block finishes.
     */
    private fun write(block: suspend () -> String) = launchGuarded(_message) { _message.value = block() }
}
