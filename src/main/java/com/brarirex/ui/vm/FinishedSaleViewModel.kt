package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.ProductInsights
import com.brarirex.data.StockFolders
import com.brarirex.data.StockLabel
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.SaleLine
import com.brarirex.data.repo.addOpeningFinished
import com.brarirex.data.repo.prepayOf
import com.brarirex.data.repo.recountFinished
import com.brarirex.data.repo.renameFinished
import com.brarirex.data.repo.returnFinishedSale
import com.brarirex.data.repo.sellFinished
import com.brarirex.data.repo.setFinishedPhoto
import com.brarirex.licence.LicenceRefused
import com.brarirex.prefs.SalePrefs
import com.brarirex.prefs.Settings
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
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

/**
 * The finished warehouse's state: what the customer being sold to paid ahead, the last message,
 * and the stock whose photo is being changed.
 */
data class FinishedSaleUi(
    val prepayOfCustomer: Long = 0,
    val message: String? = null,
    val isError: Boolean = false,
    val photoBusyId: Long? = null,
)

/** What a scanned shelf-label code found. */
sealed interface StockScan {
    data class Found(val stock: FinishedStock) : StockScan
    /** A label of goods no longer in stock. */
    data object NotFound : StockScan
    /** Not a shelf-label code. */
    data object NotStock : StockScan
}

/** Finished goods: the stock in folders, what to make more of, the recent sales and their returns. */
class FinishedSaleViewModel(private val repo: Repo, private val settings: Settings) : ViewModel() {
    val items: StateFlow<List<FinishedStock>> = repo.observeFinishedStock().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The stock grouped by the category of its design. */
    val folders: StateFlow<List<StockFolders.Folder>> = combine(repo.observeFinishedStock(), repo.observeDesignCategoryMap()) { stock, categories ->
        StockFolders.folders(stock.map { StockFolders.Item(it.name, it.size, it.qty) }, categories)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The design category map, for the folder of each item. */
    private val categories: StateFlow<Map<String, String>> = repo.observeDesignCategoryMap().stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    val recentSales: StateFlow<List<FinishedSale>> = repo.observeFinishedSales().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val insights: StateFlow<ProductInsights.Summary> = combine(repo.observeFinishedStock(), repo.observeFinishedSales()) { stock, sales ->
        ProductInsights.analyze(
            stock.map { ProductInsights.Stock(it.name, it.size, it.qty, it.totalValue, it.updatedAt) },
            sales.map { ProductInsights.Sale(it.productName, it.size, it.returnableQty, it.createdAt) },
            nowMillis(),
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ProductInsights.Summary(emptyList(), emptyList(), 0))

    val customerNames: StateFlow<List<String>> = repo.observeCustomers().map { rows -> rows.map { it.name }.filter { it.isNotBlank() }.distinct().sorted() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val wallet: StateFlow<Long> = repo.observeWalletBalance().stateIn(viewModelScope, SharingStarted.Eagerly, 0L)
    val bank: StateFlow<Long> = repo.observeBankBalance().stateIn(viewModelScope, SharingStarted.Eagerly, 0L)

    private val _ui = MutableStateFlow(FinishedSaleUi())
    val ui: StateFlow<FinishedSaleUi> = _ui.asStateFlow()
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    private val _scan = MutableStateFlow<StockScan?>(null)
    /** The last label looked up; null since the last clear. */
    val scan: StateFlow<StockScan?> = _scan.asStateFlow()

    /** Looks up the stock a shelf-label [code] names. */
    fun scanCode(code: String) {
        val id = StockLabel.parse(code)
        _scan.value = if (id == null) StockScan.NotStock
        else items.value.firstOrNull { it.id == id }?.let { StockScan.Found(it) } ?: StockScan.NotFound
    }

    fun clearScan() { _scan.value = null }

    /** The items of the folder named [folder]. */
    fun itemsOf(folder: String): List<FinishedStock> =
        items.value.filter { StockFolders.folderOf(it.name, categories.value) == folder }

    /** Reads what [name] paid ahead, for the sale dialog. */
    fun loadCustomer(name: String) {
        viewModelScope.launch {
            val prepay = repo.prepayOf(name)
            _ui.update { it.copy(prepayOfCustomer = prepay) }
        }
    }

    fun clearMessage() = _ui.update { it.copy(message = null, isError = false) }

    /** Sells [qty] of [item] at [price] less [discount]; [received] null means all of the rest was paid. */
    fun sell(item: FinishedStock, qty: Int, price: Long, discount: Long, customer: String, received: Long?, usePrepay: Boolean) =
        write("فروشِ ${fa(qty)} عدد ${item.name} ثبت شد (${afn(qty * price - discount)}).") {
            repo.sellFinished(listOf(SaleLine(item.id, qty, price)), customer, usePrepay, SalePrefs.allowNegativeStock(settings), discount, received)
        }

    fun addOpening(name: String, size: String, qty: Int, cost: Long, note: String) =
        write("${fa(qty)} عدد ${name.trim()} به انبار آمد.") { repo.addOpeningFinished(name, size, qty, cost) }

    fun recount(item: FinishedStock, counted: Int, note: String) =
        write("شمارشِ ${item.name} ثبت شد.") { repo.recountFinished(item, counted) }

    fun rename(item: FinishedStock, name: String, size: String) =
        write("نام عوض شد.") { repo.renameFinished(item, name, size) }

    fun returnSale(sale: FinishedSale, qty: Int, refundCash: Boolean, cashBox: String) =
        write("برگشتِ ${fa(qty)} عدد ${sale.productName} ثبت شد.") { repo.returnFinishedSale(sale, qty, refundCash, cashBox) }

    /** Points [item] at the photo [name]; [onOld] gets the file it replaced, to delete. */
    fun setPhoto(item: FinishedStock, name: String, onOld: (String) -> Unit) {
        _ui.update { it.copy(photoBusyId = item.id) }
        viewModelScope.launch {
            try {
                val old = repo.setFinishedPhoto(item, name)
                if (old.isNotBlank() && old != name) onOld(old)
            } catch (e: LicenceRefused) {
                _ui.update { it.copy(message = e.message, isError = true) }
            } finally {
                _ui.update { it.copy(photoBusyId = null) }
            }
        }
    }

    private fun write(done: String, block: suspend () -> Unit) {
        if (_busy.value) return
        _busy.value = true
        viewModelScope.launch {
            try {
                block()
                _ui.update { it.copy(message = done, isError = false) }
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
