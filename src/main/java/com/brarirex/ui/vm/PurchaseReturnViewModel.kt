package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.returnPurchase
import com.brarirex.licence.LicenceRefused
import com.brarirex.ui.format.afn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** A purchase return: the materials that may go back, the suppliers, and the outcome of the last submit. */
class PurchaseReturnViewModel(private val repo: Repo) : ViewModel() {
    private val _pLoading = MutableStateFlow(true)
    /** True until the materials are first read. */
    val pLoading: StateFlow<Boolean> = _pLoading.asStateFlow()
    private val _pError = MutableStateFlow<String?>(null)
    /** Why the materials could not be read, or null. */
    val pError: StateFlow<String?> = _pError.asStateFlow()

    /** Materials on hand. */
    val materials: StateFlow<List<MaterialStock>> = repo.observeMaterialStock()
        .map { rows -> rows.filter { it.amount > 0.0 } }
        .onEach { _pLoading.value = false }
        .catch { _pError.value = it.message ?: "مواد خوانده نشد."; _pLoading.value = false }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val supplierOptions: StateFlow<List<String>> = repo.observeSuppliers().map { rows -> rows.map { it.name }.distinct().sorted() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _result = MutableStateFlow<String?>(null)
    /** What the last successful return booked; null before one and after [clearResult]. */
    val result: StateFlow<String?> = _result.asStateFlow()
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    /** Forgets the last return, so the next visit opens on an empty form. */
    fun clearResult() { _result.value = null }

    /** Books the return; [refundCash] brings [amount] back into [cashBox], else it comes off the supplier's account. */
    fun submit(supplier: String, name: String, unit: String, qty: Double, amount: Long, refundCash: Boolean, cashBox: String) {
        if (_busy.value) return
        _busy.value = true
        _error.value = null
        viewModelScope.launch {
            try {
                val code = repo.returnPurchase(supplier, name, unit, qty, amount, refundCash, cashBox)
                logAudit(repo, "برگشت از خرید", "$code — $name — ${afn(amount)}")
                _result.value = "$code — $name — ${afn(amount)}"
            } catch (e: LicenceRefused) {
                _error.value = e.message
            } catch (e: IllegalArgumentException) {
                _error.value = e.message
            } finally {
                _busy.value = false
            }
        }
    }
}
