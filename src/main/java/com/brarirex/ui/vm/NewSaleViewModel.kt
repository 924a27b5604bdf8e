package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.EntryGuard
import com.brarirex.data.PriceAdvisor
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.SaleLine
import com.brarirex.data.repo.prepayOf
import com.brarirex.data.repo.sellFinished
import com.brarirex.licence.LicenceRefused
import com.brarirex.prefs.SalePrefs
import com.brarirex.prefs.Settings
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa
import com.brarirex.util.NameMatch
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One line of the sale being written: the stock picked (none yet when null) and its quantity and price as typed. */
data class DraftLine(val key: Long, val stock: FinishedStock? = null, val qty: String = "1", val price: String = "") {
    val qtyValue: Int get() = qty.toIntOrNull() ?: 0
    val priceValue: Long get() = price.toLongOrNull() ?: 0L
    /** A line with a product and a positive quantity is saved. */
    val ready: Boolean get() = stock != null && qtyValue > 0
}

/** The sale being written: the buyer, what they paid ahead, the lines, and the last message. */
data class NewSaleUi(
    val customer: String = "",
    val prepay: Long = 0,
    val usePrepay: Boolean = true,
    val lines: List<DraftLine> = listOf(DraftLine(1)),
    val message: String? = null,
    val isError: Boolean = false,
) {
    val readyLines: Int get() = lines.count { it.ready }
    val subtotal: Long get() = lines.filter { it.ready }.sumOf { it.qtyValue * it.priceValue }
    val canSave: Boolean get() = readyLines > 0
}

/** A sale of finished goods written line by line; the finished warehouse adds picked items to it. */
class NewSaleViewModel(private val repo: Repo, private val settings: Settings) : ViewModel() {
    private val _ui = MutableStateFlow(NewSaleUi())
    val ui: StateFlow<NewSaleUi> = _ui.asStateFlow()
    private var nextKey = 2L

    /** Lines with a product picked, for the warehouse's cart badge. */
    val pickedCount: StateFlow<Int> = _ui.map { u -> u.lines.count { it.stock != null } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    val stock: StateFlow<List<FinishedStock>> = repo.observeFinishedStock().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val customers: StateFlow<List<String>> = repo.observeCustomers().map { rows -> rows.map { it.name }.filter { it.isNotBlank() }.distinct().sorted() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** A buyer typed who is not among the customers. */
    val customerIsNew: StateFlow<Boolean> = combine(_ui, customers) { u, known ->
        u.customer.isNotBlank() && NameMatch.exact(u.customer, known) == null
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** The usual prices of the products, from the recent sales. */
    val pricing: StateFlow<PriceAdvisor.Book> = repo.observeFinishedSales().map { sales ->
        PriceAdvisor.book(sales.map { PriceAdvisor.Sale(PriceAdvisor.key(it.productName, it.size), it.unitPrice, it.createdAt) }, nowMillis())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, PriceAdvisor.book(emptyList(), 0))

    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    /** Sets the buyer's name and reads what they paid ahead. */
    fun setCustomer(name: String) {
        _ui.update { it.copy(customer = name) }
        viewModelScope.launch {
            val prepay = repo.prepayOf(name)
            _ui.update { if (it.customer == name) it.copy(prepay = prepay) else it }
        }
    }

    fun setUsePrepay(use: Boolean) = _ui.update { it.copy(usePrepay = use) }

    fun addLine() = _ui.update { it.copy(lines = it.lines + DraftLine(nextKey++)) }

    /** Puts [item] on the first line without a product, or on a new line, at its usual price. */
    fun addItem(item: FinishedStock) = _ui.update { u ->
        val usual = pricing.value.advise(PriceAdvisor.key(item.name, item.size), item.avgCost).usualPrice
        val price = usual?.toString().orEmpty()
        val empty = u.lines.firstOrNull { it.stock == null }
        if (empty != null) u.copy(lines = u.lines.map { if (it.key == empty.key) it.copy(stock = item, price = it.price.ifEmpty { price }) else it })
        else u.copy(lines = u.lines + DraftLine(nextKey++, item, price = price))
    }

    /** Picks the product of [line]. */
    fun pick(line: DraftLine, item: FinishedStock) = _ui.update { u ->
        val usual = pricing.value.advise(PriceAdvisor.key(item.name, item.size), item.avgCost).usualPrice
        u.copy(lines = u.lines.map { if (it.key == line.key) it.copy(stock = item, price = usual?.toString() ?: it.price) else it })
    }

    fun setQty(key: Long, qty: String) = edit(key) { it.copy(qty = qty.digitsOnly()) }
    fun setQty(line: DraftLine, qty: String) = setQty(line.key, qty)
    fun setPrice(key: Long, price: String) = edit(key) { it.copy(price = price.digitsOnly()) }
    fun setPrice(line: DraftLine, price: String) = setPrice(line.key, price)
    fun removeLine(key: Long) = _ui.update { u -> u.copy(lines = u.lines.filter { it.key != key }.ifEmpty { listOf(DraftLine(nextKey++)) }) }
    fun removeLine(line: DraftLine) = removeLine(line.key)

    private fun edit(key: Long, change: (DraftLine) -> DraftLine) =
        _ui.update { u -> u.copy(lines = u.lines.map { if (it.key == key) change(it) else it }) }

    fun clearMessage() = _ui.update { it.copy(message = null, isError = false) }

    /** Second thoughts before saving: a line without a price, a price under cost, or more than is in stock. */
    fun guard(): List<EntryGuard.Warning> = buildList {
        val book = pricing.value
        val ready = _ui.value.lines.filter { it.ready }
        for (l in ready) {
            val s = l.stock!!
            val current = stock.value.firstOrNull { it.id == s.id }?.qty ?: s.qty
            if (l.priceValue == 0L) add(EntryGuard.Warning("«${s.name}» بی قیمت است."))
            else if (l.priceValue < s.avgCost) add(EntryGuard.Warning("قیمتِ «${s.name}» (${afn(l.priceValue)}) زیرِ بهای تمام‌شده (${afn(s.avgCost)}) است."))
            else book.advise(PriceAdvisor.key(s.name, s.size), s.avgCost).usualPrice?.let { usual ->
                if (l.priceValue * 2 < usual || l.priceValue > usual * 2) add(EntryGuard.Warning("قیمتِ معمولِ «${s.name}» ${afn(usual)} است."))
            }
            val same = ready.filter { it.stock?.id == s.id }
            if (same.sumOf { it.qtyValue } > current && same.first().key == l.key) add(EntryGuard.Warning("از «${s.name}» فقط ${fa(current.coerceAtLeast(0))} عدد در انبار است."))
        }
    }

    /** Saves the ready lines as one invoice, then starts an empty sale. */
    fun save() {
        if (_busy.value) return
        val u = _ui.value
        if (!u.canSave) return
        _busy.value = true
        viewModelScope.launch {
            try {
                val lines = u.lines.filter { it.ready }.map { SaleLine(it.stock!!.id, it.qtyValue, it.priceValue) }
                val code = repo.sellFinished(lines, u.customer, u.usePrepay, SalePrefs.allowNegativeStock(settings))
                logAudit(repo, "فروش", "$code — ${afn(u.subtotal)}")
                _ui.value = NewSaleUi(lines = listOf(DraftLine(nextKey++)), message = "فاکتورِ $code ثبت شد (${afn(u.subtotal)}).")
            } catch (e: LicenceRefused) {
                _ui.update { it.copy(message = e.message, isError = true) }
            } catch (e: IllegalArgumentException) {
                _ui.update { it.copy(message = e.message, isError = true) }
            } finally {
                _busy.value = false
            }
        }
    }
}
