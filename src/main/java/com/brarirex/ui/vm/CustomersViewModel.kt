/*
 * Lists every customer with what their account says they owe, and adds customers. rows pairs each
 * customer with the accounts map by trimmed name. addCustomer shows a failure in message.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.Customer
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.addCustomer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** One customer of the list with what they owe ([owed], from their account). */
data class CustomerRow(val customer: Customer, val owed: Long)

/** The customers list, by name, and adding a customer. */
class CustomersViewModel(private val repo: Repo) : ViewModel() {
    /**
     * A customer with no entry in the accounts map shows 0 owed. Order follows observeCustomers.
     */
    val rows: StateFlow<List<CustomerRow>> =
        combine(repo.observeCustomers(), repo.observeCustomerAccounts()) { customers, accounts ->
            customers.map { CustomerRow(it, accounts[it.name.trim()]?.owed ?: 0L) }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message
    fun clearMessage() { _message.value = null }

    fun addCustomer(name: String, phone: String, address: String) {
        viewModelScope.launch {
            try {
                // Launched without a busy guard, so a double tap calls addCustomer twice.
                repo.addCustomer(name, phone, address)
            } catch (e: Exception) {
                // Success leaves message unchanged. A failure with no text shows a fixed fallback.
                _message.value = e.message ?: "ثبت نشد"
            }
        }
    }
}
