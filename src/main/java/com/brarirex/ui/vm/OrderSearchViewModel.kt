package com.brarirex.ui.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.Order
import com.brarirex.data.repo.Repo
import com.brarirex.ui.format.digitsOnly
import com.brarirex.util.NameMatch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The orders whose code, design or customer name contain [query], read the way [NameMatch] reads
 * names, or, when [query] is a number, whose customer's phone holds it; a blank query finds nothing.
 */
fun searchOrders(orders: List<Order>, query: String): List<Order> {
    val q = NameMatch.normalize(query)
    if (q.isEmpty()) return emptyList()
    val digits = query.digitsOnly()
    return orders.filter { o ->
        listOf(o.orderCode, o.shortCode, o.designTitle, o.customerName).any { NameMatch.normalize(it).contains(q) } ||
            (digits.isNotEmpty() && query.none { it.isLetter() } && o.customerPhone.digitsOnly().contains(digits))
    }
}

/** Order search: the typed [query], kept while the app runs, over all orders, newest first. */
class OrderSearchViewModel(repo: Repo) : ViewModel() {
    val query: MutableState<String> = mutableStateOf("")
    val orders: StateFlow<List<Order>> = repo.observeAllOrders().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}
