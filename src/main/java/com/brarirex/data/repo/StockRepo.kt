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
