/*
 * Exposes the material stock and the stock ledger as eagerly started state. Every change goes
 * through `run`, which launches the repo write and then sets `ui` to the given success text, or to
 * the exception's message for licence refusals and invalid arguments. Receive, issue, adjust and
 * count all become one `moveMaterial` call with a signed change and a reason.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.entities.StockMovement
import com.brarirex.data.repo.MoveReason
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.deleteMaterial
import com.brarirex.data.repo.moveMaterial
import com.brarirex.data.repo.observeMovementsOf
import com.brarirex.data.repo.observeStockMovements
import com.brarirex.data.repo.renameMaterial
import com.brarirex.data.repo.setMinLevel
import com.brarirex.licence.LicenceRefused
import com.brarirex.ui.format.fa
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The warehouse screens' last message, and whether it tells of a failure. */
data class WarehouseUi(val message: String? = null, val isError: Boolean = false)

/** The material warehouse and its stock ledger: the items on hand and every change to them. */
class WarehouseViewModel(private val repo: Repo) : ViewModel() {
    val items: StateFlow<List<MaterialStock>> =
        repo.observeMaterialStock().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The latest stock movements, newest first. */
    val movements: StateFlow<List<StockMovement>> =
        repo.observeStockMovements().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _ui = MutableStateFlow(WarehouseUi())
    val ui: StateFlow<WarehouseUi> = _ui.asStateFlow()

    /**
     * Resets the error flag together with the message.
     */
    fun clearMessage() { _ui.value = WarehouseUi() }

    /**
     * Each call returns the repo's stream for that item, not a stream shared across calls.
     */
    fun historyOf(item: MaterialStock): Flow<List<StockMovement>> = repo.observeMovementsOf(item)

    /**
     * Receiving passes `qty` as a positive change, issuing passes `-qty`, and an adjustment passes
     * `delta` unchanged.
     */
    fun receive(item: MaterialStock, qty: Double, note: String) =
        run("ورودِ ${fa(qty)} ${item.unit} ${item.name} ثبت شد.") { repo.moveMaterial(item, qty, MoveReason.RECEIVE, note) }

    fun issue(item: MaterialStock, qty: Double, note: String) =
        run("خروجِ ${fa(qty)} ${item.unit} ${item.name} ثبت شد.") { repo.moveMaterial(item, -qty, MoveReason.ISSUE, note) }

    /** A correction by [delta], up or down. */
    fun adjust(item: MaterialStock, delta: Double, note: String) =
        run("موجودیِ ${item.name} اصلاح شد.") { repo.moveMaterial(item, delta, MoveReason.FIX, note) }

    /** Sets the stock to what was [counted], recording the difference as a correction. */
    fun count(item: MaterialStock, counted: Double, note: String) = run("شمارشِ ${item.name} ثبت شد.") {
        // The difference is taken from the amount in the `item` snapshot that was passed in: with
        // 12.5 on record and 10 counted, −2.5 is recorded as a correction. An equal count records
        // no movement but still reports success, and a blank note is given a default.
        val delta = counted - item.amount
        if (delta != 0.0) repo.moveMaterial(item, delta, MoveReason.FIX, note.ifBlank { "شمارش" })
    }

    fun setMinLevel(item: MaterialStock, level: Double) =
        run("حدِ هشدارِ ${item.name} ${fa(level)} ${item.unit} شد.") { repo.setMinLevel(item, level) }

    fun rename(item: MaterialStock, name: String, unit: String) =
        run("نامِ قلم عوض شد.") { repo.renameMaterial(item, name, unit) }

    fun delete(item: MaterialStock) = run("«${item.name}» از انبار حذف شد.") { repo.deleteMaterial(item) }

    /**
     * The success text is built from the item's fields when the action is called, before the write
     * runs.
     */
    private fun run(done: String, write: suspend () -> Unit) {
        viewModelScope.launch {
            _ui.value = try {
                write()
                WarehouseUi(done)
            } catch (e: LicenceRefused) {
                WarehouseUi(e.message, isError = true)
            } catch (e: IllegalArgumentException) {
                WarehouseUi(e.message, isError = true)
            }
        }
    }
}
