package com.brarirex.data.repo

import androidx.room.RoomDatabase
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.DesignItem
import com.brarirex.data.entities.FabricColor
import com.brarirex.data.entities.FabricType
import com.brarirex.data.entities.Inspector
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.entities.SizeItem
import com.brarirex.data.entities.StockMovement
import com.brarirex.data.entities.Tailor
import com.brarirex.licence.LicenceGate
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** True once the books hold any order, customer or cash row. */
fun Repo.observeHasBooks(): Flow<Boolean> =
    combine(db.orderDao().observeAll(), db.masterDataDao().observeCustomers(), db.financeDao().observeTx()) { orders, customers, cash ->
        orders.isNotEmpty() || customers.isNotEmpty() || cash.isNotEmpty()
    }

/**
 * Writes the sample workshop in one transaction: two tailors, an inspector, sizes, fabric types and
 * colours, a design, a customer and a material in stock. Rows whose code, title or name is already
 * taken are left as they are.
 */
suspend fun Repo.loadSampleWorkshop(now: Long = nowMillis()) {
    LicenceGate.checkWrite()
    db.atomic {
        val people = db.masterDataDao()
        val catalog = db.catalogDao()
        people.upsertTailor(Tailor(code = "T1", name = "کریم"))
        people.upsertTailor(Tailor(code = "T2", name = "نادیه"))
        people.upsertInspector(Inspector(code = "Q1", name = "فرید"))
        listOf("S", "M", "L").forEach { catalog.upsertSize(SizeItem(title = it)) }
        listOf("کتان", "نخی").forEach { catalog.upsertFabricType(FabricType(title = it)) }
        listOf("سفید", "آبی").forEach { catalog.upsertFabricColor(FabricColor(title = it)) }
        catalog.upsertDesignItem(DesignItem(title = "پیراهن مردانه", code = "D1"))
        people.upsertCustomer(Customer(name = "مشتریِ نمونه", address = "کابل"))
        val fabric = MaterialStock(name = "پارچهٔ کتان", unit = "متر", amount = 40.0, avgPrice = 250.0, minLevel = 10.0, updatedAt = now)
        if (db.materialStockDao().find(fabric.name, fabric.unit) == null) {
            db.materialStockDao().upsert(fabric)
            db.stockMovementDao().insert(
                StockMovement(name = fabric.name, unit = fabric.unit, delta = fabric.amount, reason = MoveReason.RECEIVE, note = "کارگاهِ نمونه", createdAt = now),
            )
        }
    }
}

/** What SQLite's integrity_check reports: "ok" on a sound file; null when the data is not a Room database. */
fun Repo.integrityCheck(): String? =
    (db as? RoomDatabase)?.openHelper?.readableDatabase?.query("PRAGMA integrity_check")?.use { c ->
        buildList { while (c.moveToNext()) add(c.getString(0)) }.joinToString("\n")
    }
