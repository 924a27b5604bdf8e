/*
 * Collects a material purchase line by line and books it as one purchase. The typed fields live in
 * a single ProcurementUi flow. onSave validates the item form and appends a PurchaseLine, and
 * removeLine drops a line by position. finish sends all lines, with the supplier and payment
 * source, to buyMaterials. supplierIsNew re-checks the typed supplier against the known names
 * whenever either changes.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.repo.PurchaseLine
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.buyMaterials
import com.brarirex.licence.LicenceRefused
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.decimalOnly
import com.brarirex.ui.format.digitsOnly
import com.brarirex.util.NameMatch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The purchase being entered: the item form's fields as typed, the lines already listed, the
 * supplier and where the money comes from ("WALLET", "BANK", "PROFIT" or "CREDIT").
 */
data class ProcurementUi(
    val name: String = "",
    val unit: String = "",
    val qty: String = "",
    val unitPrice: String = "",
    val perPack: String = "",
    val supplier: String = "",
    val paymentSource: String = "WALLET",
    val lines: List<PurchaseLine> = emptyList(),
    val message: String? = null,
    val isError: Boolean = false,
) {
    /**
     * Sums the listed lines only; the item still in the form counts once onSave has added it.
     */
    val total: Long get() = lines.sumOf { it.total }
}

class ProcurementViewModel(private val repo: Repo) : ViewModel() {
    private val _ui = MutableStateFlow(ProcurementUi())
    val ui: StateFlow<ProcurementUi> = _ui.asStateFlow()

    /** The known suppliers' names. */
    val suppliers: StateFlow<List<String>> = repo.observeSuppliers().map { rows -> rows.map { it.name }.distinct().sorted() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** A supplier typed that is not among the known ones. */
    val supplierIsNew: StateFlow<Boolean> = combine(_ui, suppliers) { u, known ->
        u.supplier.isNotBlank() && NameMatch.exact(u.supplier, known) == null
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    fun onNameChange(v: String) = _ui.update { it.copy(name = v) }
    fun onUnitChange(v: String) = _ui.update { it.copy(unit = v) }
    fun onQtyChange(v: String) = _ui.update { it.copy(qty = v.decimalOnly()) }
    fun onUnitPriceChange(v: String) = _ui.update { it.copy(unitPrice = v.digitsOnly()) }
    fun onPerPackChange(v: String) = _ui.update { it.copy(perPack = v.digitsOnly()) }
    fun setSupplier(name: String) = _ui.update { it.copy(supplier = name) }
    fun setPaymentSource(source: String) = _ui.update { it.copy(paymentSource = source) }
    fun clearMessage() = _ui.update { it.copy(message = null, isError = false) }

    /** Adds the item form to the list and empties it; a form without name, unit or quantity is refused. */
    fun onSave() {
        val u = _ui.value
        // An empty or unparseable quantity becomes 0.0 and is refused below. An empty price or
        // pack size becomes 0 and is accepted.
        val qty = u.qty.toDoubleOrNull() ?: 0.0
        val line = PurchaseLine(u.name.trim(), u.unit.trim(), qty, u.unitPrice.toLongOrNull() ?: 0L, u.perPack.toIntOrNull() ?: 0)
        if (line.name.isEmpty() || line.unit.isEmpty() || qty <= 0.0) {
            _ui.update { it.copy(message = "نام، واحد و مقدارِ قلم را بنویسید.", isError = true) }
            return
        }
        // Success clears the item fields and any message, but keeps the supplier, the payment
        // source and the earlier lines.
        _ui.update { it.copy(lines = it.lines + line, name = "", unit = "", qty = "", unitPrice = "", perPack = "", message = null, isError = false) }
    }

    /**
     * Removes by position; an index outside the list leaves the lines unchanged.
     */
    fun removeLine(index: Int) = _ui.update { it.copy(lines = it.lines.filterIndexed { i, _ -> i != index }) }

    /** Books the listed lines as one purchase; a new supplier joins the parties when [keepSupplier]. */
    fun finish(keepSupplier: Boolean) {
        // A call arriving while a previous finish is still running returns here. The flag is set
        // before launching.
        if (_busy.value) return
        _busy.value = true
        // This snapshot is what gets booked. Edits typed while the write runs are not included,
        // and on success they are discarded by the reset below.
        val u = _ui.value
        viewModelScope.launch {
            try {
                val code = repo.buyMaterials(u.lines, u.supplier, u.paymentSource, keepSupplier)
                logAudit(repo, "خرید", "$code — ${afn(u.total)}")
                // On success the form is replaced by a fresh one that keeps only the payment
                // source and a confirmation naming the code and total.
                _ui.value = ProcurementUi(paymentSource = u.paymentSource, message = "خرید ثبت شد ($code — ${afn(u.total)}).")
            } catch (e: LicenceRefused) {
                // Licence refusals and argument errors are shown on the form, and the lines stay
                // as they were. Other exceptions are not caught here.
                _ui.update { it.copy(message = e.message, isError = true) }
            } catch (e: IllegalArgumentException) {
                _ui.update { it.copy(message = e.message, isError = true) }
            } finally {
                // Runs on every outcome, cancellation included, so the busy flag is always
                // released.
                _busy.value = false
            }
        }
    }
}
