package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.OrderPipeline
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.observeSewingJobs
import com.brarirex.work.DeliveryForecast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The workshop's load: open orders per stage, each tailor's work in hand, and the orders that will be late. */
data class WorkshopLoadUi(val stageCounts: List<Int> = emptyList(), val forecast: DeliveryForecast.Result? = null)

/** Rebuilt when orders or sewing jobs change and at each tick of [now]. */
class WorkshopLoadViewModel(repo: Repo, now: Flow<Long> = clockTicks()) : ViewModel() {
    val ui: StateFlow<WorkshopLoadUi> = combine(repo.observeAllOrders(), repo.observeSewingJobs(), now) { orders, jobs, t ->
        WorkshopLoadUi(OrderPipeline.counts(orders.map { it.status }), DeliveryForecast.forecast(orders, jobs, t))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, WorkshopLoadUi())
}
