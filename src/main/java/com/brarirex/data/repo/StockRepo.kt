package com.brarirex.data.repo

import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.entities.Party
import com.brarirex.data.entities.PurchaseInvoice
import com.brarirex.data.entities.PurchaseItem
import com.brarirex.data.entities.StockMovement
import com.brarirex.data.entities.Transaction
import com.brarirex.licence.LicenceGate
import com.brarirex.util.NameMatch
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** The reasons a material's stock moves, as written in [StockMovement.reason]. */
object MoveReason {
    const val RECEIVE = "ورود"
    const val ISSUE = "مصرف"
    /** Corrections and counts; the forecasts leave these out. */
    const val FIX = "اصلاح"
    const val PURCHASE = "خرید"
    const val RETURN = "برگشت به فروشنده"
}

/** The refType of a supplier's accrual for a purchase bought on credit; refId is the invoice code. */
internal const val REF_PURCHASE = "PURCHASE"

/** One line of a purchase: [qty] of [unit] at [unitPrice] each, [perPack] pieces to a unit when above 1. */
data class PurchaseLine(val name: String, val unit: String, val qty: Double, val unitPrice: Long, val perPack: Int = 0) {
    val total: Long get() = Math.round(qty * unitPrice)
}

fun Repo.observeStockMovements(): Flow<List<StockMovement>> = db.stockMovementDao().observeRecent()

fun Repo.observeMovementsOf(item: MaterialStock): Flow<List<StockMovement>> =
    db.stockMovementDao().observeForItem(item.name, item.unit)

/**
 * Changes the stock of [item] by [delta] and records the movement under [reason]; the row is read
 * again inside the transaction, so a draw never takes more than is on hand unless it is a correction.
 */
suspend fun Repo.moveMaterial(item: MaterialStock, delta: Double, reason: String, note: String, now: Long = nowMillis()) {
    require(delta != 0.0) { "مقدار باید بیشتر از صفر باشد." }
    LicenceGate.checkWrite()
    db.atomic {
        val row = db.materialStockDao().find(item.name, item.unit) ?: throw IllegalArgumentException("«${item.name}» در انبار نیست.")
        require(reason == MoveReason.FIX || row.amount + delta >= 0.0) { "موجودیِ «${row.name}» کافی نیست." }
        db.materialStockDao().upsert(row.copy(amount = row.amount + delta, updatedAt = now))
        db.stockMovementDao().insert(StockMovement(name = row.name, unit = row.unit, delta = delta, reason = reason, note = note, createdAt = now))
    }
}

/** Sets the level at or under which [item] counts as low; 0 turns the warning off. */
suspend fun Repo.setMinLevel(item: MaterialStock, level: Double, now: Long = nowMillis()) {
    require(level >= 0.0) { "مقدار نادرست است." }
    LicenceGate.checkWrite()
    db.atomic {
        val row = db.materialStockDao().find(item.name, item.unit) ?: return@atomic
        db.materialStockDao().upsert(row.copy(minLevel = level, updatedAt = now))
    }
}

/** Renames a material and the movements recorded under its old name and unit. */
suspend fun Repo.renameMaterial(item: MaterialStock, name: String, unit: String, now: Long = nowMillis()) {
    val n = name.trim()
    val u = unit.trim()
    require(n.isNotEmpty() && u.isNotEmpty()) { "نام و واحد خالی است." }
    LicenceGate.checkWrite()
    db.atomic {
        val other = db.materialStockDao().find(n, u)
        require(other == null || other.id == item.id) { "قلمی به این نام و واحد هست." }
        db.materialStockDao().rename(item.id, n, u, now)
        db.stockMovementDao().rename(item.name, item.unit, n, u)
    }
}

/** Removes a material; its movements stay in the stock ledger. */
suspend fun Repo.deleteMaterial(item: MaterialStock) {
    LicenceGate.checkWrite()
    db.materialStockDao().deleteById(item.id)
}

/**
 * Books a purchase: the invoice and its items, each line into the warehouse (a line packed [PurchaseLine.perPack]
 * to a unit enters as pieces, "عدد", at the price of one piece) at a weighted average price, and the payment out
 * of [paySource] — or, bought on credit ("CREDIT"), the sum owed to [supplier]. A supplier not known yet joins
 * the parties when [keepSupplier]. Returns the invoice code.
 */
suspend fun Repo.buyMaterials(lines: List<PurchaseLine>, supplier: String, paySource: String, keepSupplier: Boolean, note: String = "", now: Long = nowMillis()): String {
    require(lines.isNotEmpty()) { "هیچ قلمی در فهرست نیست." }
    val who = supplier.trim()
    require(paySource != "CREDIT" || who.isNotEmpty()) { "خریدِ نسیه نامِ فروشنده می‌خواهد." }
    LicenceGate.checkWrite()
    return db.atomic {
        val known = db.ledgerDao().observeParties().first().filter { it.type == "SUPPLIER" }.map { it.name }
        val name = NameMatch.exact(who, known) ?: who
        if (name.isNotEmpty() && name !in known && (keepSupplier || paySource == "CREDIT")) {
            db.ledgerDao().upsertParty(Party(name = name, type = "SUPPLIER", createdAt = now))
        }
        val code = "PI-${db.procurementDao().observeInvoices().first().size + 1}"
        val total = lines.sumOf { it.total }
        val invoice = PurchaseInvoice(code = code, supplier = name, note = note, total = total, paySource = paySource, createdAt = now)
        db.procurementDao().insertInvoice(invoice)
        db.procurementDao().insertItems(
            lines.map { PurchaseItem(invoiceId = invoice.id.toString(), name = it.name, unit = it.unit, qty = it.qty, unitPrice = it.unitPrice, total = it.total, perPack = it.perPack) },
        )
        for (l in lines) {
            val packed = l.perPack > 1
            val unit = if (packed) "عدد" else l.unit
            val qty = if (packed) l.qty * l.perPack else l.qty
            val price = if (packed) l.unitPrice.toDouble() / l.perPack else l.unitPrice.toDouble()
            val row = db.materialStockDao().find(l.name, unit)
            val old = row?.amount?.coerceAtLeast(0.0) ?: 0.0
            val avg = if (old + qty > 0.0) (old * (row?.avgPrice ?: 0.0) + qty * price) / (old + qty) else price
            db.materialStockDao().upsert(
                row?.copy(amount = row.amount + qty, avgPrice = avg, updatedAt = now)
                    ?: MaterialStock(name = l.name, unit = unit, amount = qty, avgPrice = price, updatedAt = now),
            )
            db.stockMovementDao().insert(
                StockMovement(name = row?.name ?: l.name, unit = row?.unit ?: unit, delta = qty, reason = MoveReason.PURCHASE, note = code, createdAt = now),
            )
        }
        if (paySource == "CREDIT") {
            db.ledgerDao().insertEntry(
                LedgerEntry(partyType = "SUPPLIER", partyName = name, credit = total, refType = REF_PURCHASE, refId = code, note = "خریدِ $code", at = now),
            )
        } else if (total > 0) {
            db.financeDao().insertTx(
                Transaction(type = "OUT", source = paySource, amount = total, note = "خریدِ $code" + if (name.isEmpty()) "" else " — $name", category = REF_PURCHASE, createdAt = now),
            )
        }
        code
    }
}

/** The refType of a supplier's line and the category of a cash row written by a purchase return. */
internal const val REF_PURCHASE_RETURN = "PURCHASE_RETURN"

/**
 * Sends [qty] of a material back to [supplier]: it leaves the warehouse, and [amount] either comes
 * back as cash into [cashBox] ([refundCash]) or is taken off what we owe the supplier. Returns the
 * return's code.
 */
suspend fun Repo.returnPurchase(supplier: String, name: String, unit: String, qty: Double, amount: Long, refundCash: Boolean, cashBox: String, now: Long = nowMillis()): String {
    require(qty > 0.0) { "مقدار باید بیشتر از صفر باشد." }
    require(amount > 0) { "مبلغ باید بیشتر از صفر باشد." }
    val who = supplier.trim()
    require(refundCash || who.isNotEmpty()) { "برای کم کردن از بدهی، فروشنده را بنویسید." }
    LicenceGate.checkWrite()
    return db.atomic {
        val row = db.materialStockDao().find(name, unit) ?: throw IllegalArgumentException("«$name» در انبار نیست.")
        require(row.amount >= qty) { "موجودیِ «${row.name}» کافی نیست." }
        val known = db.ledgerDao().observeParties().first().filter { it.type == "SUPPLIER" }.map { it.name }
        val party = NameMatch.exact(who, known) ?: who
        val code = "PR-${db.stockMovementDao().observeSince(0L).first().count { it.reason == MoveReason.RETURN } + 1}"
        db.materialStockDao().upsert(row.copy(amount = row.amount - qty, updatedAt = now))
        db.stockMovementDao().insert(
            StockMovement(name = row.name, unit = row.unit, delta = -qty, reason = MoveReason.RETURN, note = code + if (party.isEmpty()) "" else " — $party", createdAt = now),
        )
        if (refundCash) {
            db.financeDao().insertTx(
                Transaction(type = "IN", source = cashBox, amount = amount, note = "برگشت از خرید $code" + if (party.isEmpty()) "" else " — $party", category = REF_PURCHASE_RETURN, createdAt = now),
            )
        } else {
            if (party !in known) db.ledgerDao().upsertParty(Party(name = party, type = "SUPPLIER", createdAt = now))
            db.ledgerDao().insertEntry(
                LedgerEntry(partyType = "SUPPLIER", partyName = party, debit = amount, refType = REF_PURCHASE_RETURN, refId = code, note = "برگشت از خرید $code", at = now),
            )
        }
        code
    }
}

/** The refType of a customer's ledger rows written by a sale of finished goods; refId is the sale code. */
internal const val REF_SALE = "SALE"

/** One line of a sale: [qty] pieces of the finished stock [stockId] at [unitPrice] each. */
data class SaleLine(val stockId: Long, val qty: Int, val unitPrice: Long)

/** What a customer has paid ahead and not used: their credit in the ledger above what they were billed. */
suspend fun Repo.prepayOf(customer: String): Long {
    val who = customer.trim()
    if (who.isEmpty()) return 0
    val rows = db.ledgerDao().observeEntries().first().filter { it.partyType == "CUSTOMER" && it.partyName == who }
    return (rows.sumOf { it.credit } - rows.sumOf { it.debit }).coerceAtLeast(0)
}

/**
 * Sells finished goods as one invoice: each line leaves the stock at its average cost (a shortage
 * only when [allowShortage]) and becomes a sale row. A named customer is billed the total in their
 * account less the [discount], which their prepayment pays first when [usePrepay]; what they hand
 * over ([received], all of the rest when null) comes into the wallet and is credited to them, and
 * what is left stays owed. A customer not known yet joins the customers. Returns the invoice code.
 */
suspend fun Repo.sellFinished(lines: List<SaleLine>, customer: String, usePrepay: Boolean, allowShortage: Boolean, discount: Long = 0, received: Long? = null, now: Long = nowMillis()): String {
    require(lines.isNotEmpty() && lines.all { it.qty > 0 }) { "دست‌کم یک ردیفِ کامل لازم است." }
    val who = customer.trim()
    LicenceGate.checkWrite()
    return db.atomic {
        val stock = db.finishedStockDao().observeStock().first().associateBy { it.id }
        val code = "S-${db.finishedStockDao().observeSales().first().map { it.code }.distinct().size + 1}"
        var total = 0L
        var rest = discount.coerceAtLeast(0L)
        val taken = mutableMapOf<Long, Int>()
        for (l in lines) {
            val row = stock[l.stockId] ?: throw IllegalArgumentException("کالا در انبار پیدا نشد.")
            val left = row.qty - (taken[row.id] ?: 0)
            require(allowShortage || l.qty <= left) { "موجودیِ «${row.name}» کافی نیست (${com.brarirex.ui.format.fa(left.coerceAtLeast(0))} عدد)." }
            taken[row.id] = (taken[row.id] ?: 0) + l.qty
            val cost = row.avgCost * l.qty
            val sum = l.unitPrice * l.qty
            total += sum
            db.finishedStockDao().insertSale(
                FinishedSale(code = code, productName = row.name, size = row.size, qty = l.qty, unitPrice = l.unitPrice, total = sum, cost = cost, customerName = who, discount = minOf(rest, sum).also { rest -= it }, createdAt = now),
            )
        }
        for ((id, q) in taken) {
            val row = stock.getValue(id)
            db.finishedStockDao().upsertStock(row.copy(qty = row.qty - q, totalValue = row.totalValue - row.avgCost * q, updatedAt = now))
        }
        val due = total - discount.coerceIn(0L, total)
        val applied = if (usePrepay) minOf(prepayOf(who), due) else 0L
        val cash = (received ?: (due - applied)).coerceIn(0L, due - applied)
        require(who.isNotEmpty() || cash == due - applied) { "برای فروشِ نسیه نامِ مشتری لازم است." }
        if (who.isNotEmpty()) {
            if (db.masterDataDao().observeCustomers().first().none { it.name == who }) db.masterDataDao().upsertCustomer(Customer(name = who))
            db.ledgerDao().insertEntry(LedgerEntry(partyType = "CUSTOMER", partyName = who, debit = due, refType = REF_SALE, refId = code, note = "فاکتورِ $code", at = now))
            if (cash > 0) {
                db.ledgerDao().insertEntry(LedgerEntry(partyType = "CUSTOMER", partyName = who, credit = cash, refType = REF_SALE, refId = code, note = "پرداختِ فاکتورِ $code", at = now))
            }
        }
        if (cash > 0) {
            db.financeDao().insertTx(
                Transaction(type = "IN", source = "WALLET", amount = cash, note = "فروشِ $code" + if (who.isEmpty()) "" else " — $who", category = REF_SALE, createdAt = now),
            )
        }
        code
    }
}

/** Enters finished goods already on hand: [qty] pieces worth [cost] each, added to the row of the same name and size. */
suspend fun Repo.addOpeningFinished(name: String, size: String, qty: Int, cost: Long, now: Long = nowMillis()) {
    val n = name.trim()
    require(n.isNotEmpty() && qty > 0) { "نام و تعداد لازم است." }
    LicenceGate.checkWrite()
    db.atomic {
        val row = db.finishedStockDao().observeStock().first().firstOrNull { it.name == n && it.size == size.trim() }
        val value = (row?.totalValue ?: 0L) + cost * qty
        val total = (row?.qty ?: 0) + qty
        db.finishedStockDao().upsertStock(
            (row ?: FinishedStock(name = n, size = size.trim(), qty = 0)).copy(qty = total, totalValue = value, avgCost = if (total > 0) value / total else cost, updatedAt = now),
        )
    }
}

/** Sets the stock of [item] to what was [counted], at its average cost; a count of 0 removes the row. */
suspend fun Repo.recountFinished(item: FinishedStock, counted: Int, now: Long = nowMillis()) {
    require(counted >= 0) { "تعداد نادرست است." }
    LicenceGate.checkWrite()
    db.atomic {
        val row = db.finishedStockDao().observeStock().first().firstOrNull { it.id == item.id } ?: return@atomic
        if (counted == 0) db.finishedStockDao().deleteStock(row)
        else db.finishedStockDao().upsertStock(row.copy(qty = counted, totalValue = row.avgCost * counted, updatedAt = now))
    }
}

/** Renames finished goods; another row of the same name and size is refused. */
suspend fun Repo.renameFinished(item: FinishedStock, name: String, size: String, now: Long = nowMillis()) {
    val n = name.trim()
    require(n.isNotEmpty()) { "نام خالی است." }
    LicenceGate.checkWrite()
    db.atomic {
        val rows = db.finishedStockDao().observeStock().first()
        require(rows.none { it.id != item.id && it.name == n && it.size == size.trim() }) { "کالایی به این نام و سایز هست." }
        rows.firstOrNull { it.id == item.id }?.let { db.finishedStockDao().upsertStock(it.copy(name = n, size = size.trim(), updatedAt = now)) }
    }
}

/** Points [item] at the photo [fileName] (blank: none); returns the file it pointed at before. */
suspend fun Repo.setFinishedPhoto(item: FinishedStock, fileName: String): String {
    LicenceGate.checkWrite()
    return db.atomic {
        val row = db.finishedStockDao().observeStock().first().firstOrNull { it.id == item.id } ?: return@atomic ""
        db.finishedStockDao().upsertStock(row.copy(photoFile = fileName))
        row.photoFile
    }
}

/**
 * Takes back [qty] pieces of [sale] into stock at what they cost; their share of what the sale was billed
 * (its discount taken off) goes back as cash out of [cashBox] when [refundCash], else it is credited to the
 * customer's account.
 */
suspend fun Repo.returnFinishedSale(sale: FinishedSale, qty: Int, refundCash: Boolean, cashBox: String, now: Long = nowMillis()) {
    LicenceGate.checkWrite()
    db.atomic {
        val row = db.finishedStockDao().observeSales().first().firstOrNull { it.id == sale.id } ?: throw IllegalArgumentException("فروش پیدا نشد.")
        require(qty in 1..row.returnableQty) { "تعدادِ برگشت نادرست است." }
        require(refundCash || row.customerName.isNotBlank()) { "این فروش مشتری ندارد؛ پول را برگردانید." }
        val amount = (row.total - row.discount) * qty / row.qty
        val cost = if (row.qty > 0) row.cost * qty / row.qty else 0L
        db.finishedStockDao().updateSale(row.copy(returnedQty = row.returnedQty + qty))
        val stock = db.finishedStockDao().observeStock().first().firstOrNull { it.name == row.productName && it.size == row.size }
        val total = (stock?.qty ?: 0) + qty
        val value = (stock?.totalValue ?: 0L) + cost
        db.finishedStockDao().upsertStock(
            (stock ?: FinishedStock(name = row.productName, size = row.size, qty = 0)).copy(qty = total, totalValue = value, avgCost = if (total > 0) value / total else 0L, updatedAt = now),
        )
        if (refundCash) {
            db.financeDao().insertTx(Transaction(type = "OUT", source = cashBox, amount = amount, note = "برگشتِ فروشِ ${row.code}", category = REF_SALE, createdAt = now))
        } else {
            db.ledgerDao().insertEntry(LedgerEntry(partyType = "CUSTOMER", partyName = row.customerName, credit = amount, refType = REF_SALE, refId = row.code, note = "برگشتِ فروشِ ${row.code}", at = now))
        }
    }
}
