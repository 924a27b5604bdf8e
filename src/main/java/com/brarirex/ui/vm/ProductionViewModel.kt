/*
 * Drives the production-order form: design, size, count and customer, chosen work costs, and
 * material lines drawn from stock. save hands all of these to createProductionOrder. The form
 * lives in one ProductionUi flow, and pricing is derived from it. Designs, sizes, customers,
 * stock, work costs and the delivery forecast are read from the repository and held eagerly.
 * Repository writes go through launchWrite, which turns licence refusals and argument errors into
 * an error on the form. The local checks in submitProduction report through fail in the same way.
 */
package com.brarirex.ui.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.entities.DesignItem
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.SizeItem
import com.brarirex.data.entities.WorkCost
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.addDesignItem
import com.brarirex.data.repo.createProductionOrder
import com.brarirex.data.repo.observeDesignCounts
import com.brarirex.data.repo.observeDesignItems
import com.brarirex.data.repo.observeSewingJobs
import com.brarirex.data.repo.observeSizes
import com.brarirex.data.repo.observeWorkCosts
import com.brarirex.data.repo.saveWorkCost
import com.brarirex.licence.LicenceRefused
import com.brarirex.ui.format.decimalOnly
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.format.fa
import com.brarirex.util.nowMillis
import com.brarirex.work.DeliveryForecast
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** One material the order draws from stock: [amount] of its unit for the whole order. */
data class ProductionLine(val materialId: Long, val name: String, val unit: String, val amount: Double, val cost: Long)

/** The production-order form: the order's fields, the material being entered, and what is chosen. */
data class ProductionUi(
    val designTitle: String = "",
    val size: String = "",
    val qty: String = "",
    val customerName: String = "",
    val materialId: Long? = null,
    val amount: String = "",
    val amountPerPiece: Boolean = false,
    val lines: List<ProductionLine> = emptyList(),
    val work: List<WorkCost> = emptyList(),
    val message: String? = null,
    val isError: Boolean = false,
)

/** What the order costs: its materials at their average price, its work, and both per piece. */
data class OrderPricing(val materialCost: Long = 0, val workCost: Long = 0, val perPiece: Long = 0)

/** Registers production orders: design, size, count and customer, the work on them and the materials they draw. */
class ProductionViewModel(private val repo: Repo) : ViewModel() {
    private val _ui = MutableStateFlow(ProductionUi())
    val ui: StateFlow<ProductionUi> = _ui.asStateFlow()

    val designs: StateFlow<List<DesignItem>> = repo.observeDesignItems().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val designCounts: StateFlow<Map<String, Int>> = repo.observeDesignCounts().stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())
    val sizes: StateFlow<List<SizeItem>> = repo.observeSizes().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val customerNames: StateFlow<List<String>> =
        repo.observeCustomers().map { list -> list.map { it.name } }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val materials: StateFlow<List<MaterialStock>> = repo.observeMaterialStock().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val workCosts: StateFlow<List<WorkCost>> = repo.observeWorkCosts().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** When the open orders will be sewn at the tailors' recent pace. */
    val forecast: StateFlow<DeliveryForecast.Result?> =
        combine(repo.observeAllOrders(), repo.observeSewingJobs()) { orders, jobs -> DeliveryForecast.forecast(orders, jobs, nowMillis()) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The per-piece price spreads the materials over the count but charges the whole work list on
     * each piece. Materials of 1000, work of 50 and a count of 10 give (1000 + 10 * 50) / 10 =
     * 150. Without a valid count it is 0, and the division truncates.
     */
    val pricing: StateFlow<OrderPricing> = _ui.map { u ->
        val material = u.lines.sumOf { it.cost }
        val work = u.work.sumOf { it.price }
        val qty = u.qty.toIntOrNull() ?: 0
        OrderPricing(material, work, if (qty > 0) (material + qty * work) / qty else 0)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, OrderPricing())

    fun setDesign(title: String) = _ui.update { it.copy(designTitle = title) }
    fun setSize(size: String) = _ui.update { it.copy(size = size) }
    fun setQty(qty: String) = _ui.update { it.copy(qty = qty.digitsOnly()) }
    fun setCustomer(name: String) = _ui.update { it.copy(customerName = name) }
    fun setMaterial(id: Long) = _ui.update { it.copy(materialId = id) }
    fun setAmount(amount: String) = _ui.update { it.copy(amount = amount.decimalOnly()) }
    fun setAmountPerPiece(perPiece: Boolean) = _ui.update { it.copy(amountPerPiece = perPiece) }
    fun clearMessage() = _ui.update { it.copy(message = null, isError = false) }

    /** Adds or removes [cost] from the order's work. */
    fun toggleWork(cost: WorkCost) = _ui.update { u ->
        u.copy(work = if (u.work.any { it.id == cost.id }) u.work.filter { it.id != cost.id } else u.work + cost)
    }

    /** Adds the picked material and amount to the order's lines; a per-piece amount is multiplied by the count. */
    fun submitProduction() {
        val u = _ui.value
        // A material id no longer in the stock list fails the same way as no choice at all.
        val m = materials.value.firstOrNull { it.id == u.materialId } ?: return fail("ماده را انتخاب کنید.")
        // Zero, negative or unparseable amounts are refused.
        val typed = u.amount.toDoubleOrNull()?.takeIf { it > 0 } ?: return fail("مقدار مصرف را وارد کنید.")
        val qty = u.qty.toIntOrNull() ?: 0
        // A per-piece amount needs the count, since it is multiplied by it: 0.5 per piece with a
        // count of 12 records 6.0 for the order.
        if (u.amountPerPiece && qty <= 0) return fail("اول تعداد را وارد کنید.")
        val amount = if (u.amountPerPiece) typed * qty else typed
        // Amounts already listed for the same material count against its stock. With 6 in stock, a
        // second line of 4 after a first of 4 is refused.
        val inLines = u.lines.filter { it.materialId == m.id }.sumOf { it.amount }
        // The 1e-9 slack lets a total that equals the stock, up to floating-point error, through.
        if (amount + inLines > m.amount + 1e-9) return fail("از «${m.name}» فقط ${fa(m.amount)} ${m.unit} در انبار است.")
        // The cost is fixed now, from the material's current average price, rounded to a whole
        // amount: 6.0 at 150.4 gives 902.
        val line = ProductionLine(m.id, m.name, m.unit, amount, Math.round(amount * m.avgPrice))
        // Clears only the material picker, not the design, count, customer or work.
        _ui.update { it.copy(lines = it.lines + line, materialId = null, amount = "", message = null, isError = false) }
    }

    /**
     * Removes the first line equal to this one, since the lines are data-class values.
     */
    fun removeLine(line: ProductionLine) = _ui.update { it.copy(lines = it.lines - line) }

    /**
     * The form takes the trimmed title only after the repository call returns; a failure leaves
     * the form's design unchanged.
     */
    fun addDesign(title: String) = launchWrite { repo.addDesignItem(title); _ui.update { it.copy(designTitle = title.trim()) } }

    /** Adds a work cost to the price list and to this order. */
    fun addWorkCost(title: String, price: Long) = launchWrite {
        val t = title.trim()
        // A blank title throws IllegalArgumentException, which launchWrite shows as the form's
        // error.
        require(t.isNotEmpty()) { "عنوان کار خالی است." }
        repo.saveWorkCost(WorkCost(title = t, price = price))
        // The new cost is found again by reading the list once and matching the trimmed title, so
        // that its stored id is used. If several costs share the title, the first is taken. A cost
        // already in the order is not added twice.
        val saved = repo.observeWorkCosts().first().firstOrNull { it.title == t }
        if (saved != null) _ui.update { u -> if (u.work.any { it.id == saved.id }) u else u.copy(work = u.work + saved) }
    }

    /** Registers the order with its work and materials; the form is cleared for the next one. */
    fun save() = launchWrite {
        // The form is read when the coroutine runs, and save checks nothing on it itself. An empty
        // count is passed as 0.
        val u = _ui.value
        // Only the fields the form supplies are set. fabricPrice carries the total cost of the
        // material lines, and the code fields are empty. The phone comes from the customer whose
        // name equals the trimmed name, and is empty when none matches.
        val draft = Order(
            orderCode = "", shortCode = "", designTitle = u.designTitle.trim(), qty = u.qty.toIntOrNull() ?: 0,
            fabricType = "", fabricColor = "", size = u.size.trim(), fabricUnit = "", fabricAmount = 0.0,
            fabricPrice = u.lines.sumOf { it.cost }, workCost = 0, customerName = u.customerName.trim(),
            customerPhone = repo.observeCustomers().first().firstOrNull { it.name == u.customerName.trim() }?.phone.orEmpty(), status = "",
        )
        // Each line is paired with its current stock record by material id; lines whose id is not
        // found are left out of the draw list.
        val stock = materials.value.associateBy { it.id }
        val order = repo.createProductionOrder(draft, u.work, u.lines.mapNotNull { l -> stock[l.materialId]?.let { it to l.amount } })
        logAudit(repo, "دستور تولید", "${order.orderCode} — ${order.designTitle} — ${fa(order.qty)} عدد")
        // On success the whole form resets, chosen work and lines included, leaving only the
        // confirmation.
        _ui.value = ProductionUi(message = "دستور ${order.orderCode} ثبت شد.")
    }

    /**
     * Replaces any earlier message and marks it as an error.
     */
    private fun fail(message: String) = _ui.update { it.copy(message = message, isError = true) }

    /**
     * Only licence refusals and argument errors are caught; a null exception message shows as an
     * empty error.
     */
    private fun launchWrite(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: LicenceRefused) {
                fail(e.message ?: "")
            } catch (e: IllegalArgumentException) {
                fail(e.message ?: "")
            }
        }
    }
}
