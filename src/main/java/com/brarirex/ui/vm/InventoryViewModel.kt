/*
 * Exposes every order from the repository as a state flow that starts collecting at once and holds
 * an empty list until the first emission arrives.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.Order
import com.brarirex.data.repo.Repo
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The orders list: every production order, newest first. */
class InventoryViewModel(repo: Repo) : ViewModel() {
    val orders: StateFlow<List<Order>> = repo.observeAllOrders().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
