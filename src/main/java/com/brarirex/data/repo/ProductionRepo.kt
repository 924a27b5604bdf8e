package com.brarirex.data.repo

import com.brarirex.data.entities.CustomerPayment
import com.brarirex.data.entities.CuttingRecord
import com.brarirex.data.entities.DesignItem
import com.brarirex.data.entities.FabricColor
import com.brarirex.data.entities.FabricType
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.OrderCounter
import com.brarirex.data.entities.OrderFabric
import com.brarirex.data.entities.OrderStageLog
import com.brarirex.data.entities.OrderWorkItem
import com.brarirex.data.entities.QcRecord
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.entities.SizeItem
import com.brarirex.data.entities.StockMovement
import com.brarirex.data.entities.TailorWage
import com.brarirex.data.entities.WorkCost
import com.brarirex.licence.LicenceGate
import com.brarirex.util.nowMillis
import com.brarirex.util.uuidOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Reason of the stock movement that draws an order's materials. */
internal const val MOVE_PRODUCTION = "PRODUCTION"

fun Repo.observeDesignItems(): Flow<List<DesignItem>> = db.catalogDao().observeDesignItems()

fun Repo.observeSizes(): Flow<List<SizeItem>> = db.catalogDao().observeSizes()

/** Design title → pieces ordered of it so far. */
fun Repo.observeDesignCounts(): Flow<Map<String, Int>> =
    db.orderDao().observeDesignProduction().map { rows -> rows.associate { it.title to it.total } }

fun Repo.observeOrdersByStatus(status: String): Flow<List<Order>> = db.orderDao().observeByStatus(status)

/** Adds a design to the pick list (titles are unique; an existing title is kept as it is). */
suspend fun Repo.addDesignItem(title: String) {
    val t = title.trim()
    require(t.isNotEmpty()) { "نام طرح خالی است." }
    LicenceGate.checkWrite()
    db.catalogDao().upsertDesignItem(DesignItem(title = t))
}

/** Moves [order] to [status], stamping the change and logging it. */
internal suspend fun Repo.moveOrder(order: Order, status: String, now: Long, change: (Order) -> Order = { it }): Order {
    val moved = change(order).copy(status = status, stageChangedAt = if (status != order.status) now else order.stageChangedAt)
    db.orderDao().update(moved)
    if (status != order.status) {
        db.orderStageLogDao().insert(OrderStageLog(orderId = order.id.toString(), orderCode = order.orderCode, fromStatus = order.status, toStatus = status, at = now))
    }
    return moved
}

/**
 * Registers a production order from [draft] (its code and dates are filled in here), with its
 * priced [work] (each per piece) and the [materials] it draws from stock (material, amount for the whole order).
 * The order waits for cutting (IN_STOCK). Drawing more than a material holds is refused.
 */
suspend fun Repo.createProductionOrder(
    draft: Order,
    work: List<WorkCost>,
    materials: List<Pair<MaterialStock, Double>>,
    now: Long = nowMillis(),
): Order {
    require(draft.designTitle.isNotBlank()) { "طرح را انتخاب کنید." }
    require(draft.qty > 0) { "تعداد را وارد کنید." }
    LicenceGate.checkWrite()
    return db.atomic {
        val n = db.orderCounterDao().get()?.nextNumber ?: 1L
        db.orderCounterDao().upsert(OrderCounter(nextNumber = n + 1))
        val stock = db.materialStockDao().observeAll().first()
        val used = materials.groupBy({ it.first.id }, { it.second }).mapValues { it.value.sum() }
        for ((id, amount) in used) {
            val m = stock.firstOrNull { it.id == id } ?: throw IllegalArgumentException("ماده در انبار پیدا نشد.")
            require(amount <= m.amount + 1e-9) { "از «${m.name}» فقط ${m.amount} ${m.unit} در انبار است." }
        }
        val order = draft.copy(
            orderCode = "P-$n",
            shortCode = n.toString(),
            workCost = work.sumOf { it.price } * draft.qty,
            materialsConsumed = used.isNotEmpty(),
            status = "IN_STOCK",
            stageChangedAt = now,
            createdAt = now,
        )
        db.orderDao().insert(order)
        db.orderWorkItemDao().insertAll(work.map { OrderWorkItem(orderId = order.id.toString(), title = it.title, price = it.price) })
        db.orderFabricDao().insertAll(materials.map { (m, amount) -> OrderFabric(orderId = order.id.toString(), fabricType = m.name, fabricColor = "", fabricUnit = m.unit, amount = amount, price = Math.round(amount * m.avgPrice), source = order.fabricSource) })
        for ((id, amount) in used) {
            val m = stock.first { it.id == id }
            db.materialStockDao().upsert(m.copy(amount = m.amount - amount, updatedAt = now))
            db.stockMovementDao().insert(StockMovement(name = m.name, unit = m.unit, delta = -amount, reason = MOVE_PRODUCTION, note = order.orderCode, createdAt = now))
        }
        db.orderStageLogDao().insert(OrderStageLog(orderId = order.id.toString(), orderCode = order.orderCode, fromStatus = "", toStatus = order.status, at = now))
        order
    }
}

/** Order id → pieces cut so far, for each of [orders]. */
fun Repo.observeCutPieces(orders: List<Order>): Flow<Map<String, Int>> =
    if (orders.isEmpty()) kotlinx.coroutines.flow.flowOf(emptyMap())
    else kotlinx.coroutines.flow.combine(
        orders.map { o -> db.cuttingRecordDao().observeForOrder(o.id.toString()).map { rows -> o.id.toString() to rows.sumOf { it.pieces } } },
    ) { it.toMap() }

/**
 * Records [pieces] of [order] cut by [cutter]. The order is in cutting until its count is cut,
 * then ready to hand out for sewing (CUT_DONE). Cutting more than remains is refused.
 */
suspend fun Repo.recordCutting(order: Order, cutter: String, pieces: Int, waste: String, note: String, now: Long = nowMillis()) {
    val who = cutter.trim()
    require(who.isNotEmpty()) { "نام برش‌کار را بنویسید." }
    require(pieces > 0) { "تعداد تکه‌ها را وارد کنید." }
    LicenceGate.checkWrite()
    db.atomic {
        val current = db.orderDao().getById(order.id) ?: throw IllegalArgumentException("سفارش پیدا نشد.")
        val id = current.id.toString()
        val before = db.cuttingRecordDao().observeForOrder(id).first().sumOf { it.pieces }
        require(pieces <= current.qty - before) { "فقط ${current.qty - before} عدد برای برش مانده." }
        db.cuttingRecordDao().insert(CuttingRecord(orderId = id, orderCode = current.orderCode, cutter = who, pieces = pieces, waste = waste.trim(), note = note.trim(), createdAt = now))
        moveOrder(current, if (before + pieces >= current.qty) "CUT_DONE" else "CUTTING", now)
    }
}

/** Domain event for the notes given with a sewing job. */
internal const val eventSewingNote = "SEWING_NOTE"

/**
 * Hands [qty] cut pieces of [order] to the tailor [label] at the order's work per piece each. Once
 * every piece is handed out, the order is in sewing; [notes] are kept as the job's event.
 */
suspend fun Repo.assignSewing(order: Order, label: String, qty: Int, notes: String, now: Long = nowMillis()): Long {
    val tailor = label.trim()
    require(tailor.isNotEmpty()) { "خیاط را انتخاب کنید." }
    LicenceGate.checkWrite()
    return db.atomic {
        val current = db.orderDao().getById(order.id) ?: throw IllegalArgumentException("سفارش پیدا نشد.")
        val id = current.id.toString()
        val handed = db.sewingAssignmentDao().listForOrder(id).sumOf { it.qty }
        require(qty in 1..(current.qty - handed)) { "فقط ${current.qty - handed} عدد برای تحویل مانده." }
        val jobId = db.sewingAssignmentDao().insert(
            SewingAssignment(orderId = id, orderCode = current.orderCode, tailorLabel = tailor, qty = qty, unitWage = current.workCost / current.qty, status = "SEWING", createdAt = now),
        )
        if (notes.isNotBlank()) emit(eventSewingNote, "sewing_assignment", jobId.toString(), notes.trim())
        val full = handed + qty >= current.qty
        moveOrder(current, if (full) "SEWING" else current.status, now) { it.copy(underSewCount = it.underSewCount + qty, assignedTailor = tailor) }
        jobId
    }
}

/** Ends handing out [order]: it goes on in sewing with the pieces already handed out. */
suspend fun Repo.closeHandout(order: Order, now: Long = nowMillis()) {
    LicenceGate.checkWrite()
    db.atomic {
        val current = db.orderDao().getById(order.id) ?: throw IllegalArgumentException("سفارش پیدا نشد.")
        moveOrder(current, "SEWING", now)
    }
}

/** Gives [job] to another tailor; [notes] are kept as the job's event. */
suspend fun Repo.reassignSewing(job: SewingAssignment, label: String, notes: String) {
    val tailor = label.trim()
    require(tailor.isNotEmpty()) { "خیاط را انتخاب کنید." }
    LicenceGate.checkWrite()
    db.atomic {
        val current = db.sewingAssignmentDao().getById(job.id) ?: throw IllegalArgumentException("کارِ دوخت پیدا نشد.")
        require(current.status != "DONE") { "این کار پیش‌تر تمام شده." }
        db.sewingAssignmentDao().update(current.copy(tailorLabel = tailor))
        if (notes.isNotBlank()) emit(eventSewingNote, "sewing_assignment", job.id.toString(), notes.trim())
    }
}

/** Marks [job] sewn: its wage is owed to the tailor and its pieces wait to be sent to review. */
suspend fun Repo.finishSewing(job: SewingAssignment, now: Long = nowMillis()) {
    LicenceGate.checkWrite()
    db.atomic {
        val current = db.sewingAssignmentDao().getById(job.id) ?: throw IllegalArgumentException("کارِ دوخت پیدا نشد.")
        require(current.status != "DONE") { "این کار پیش‌تر تمام شده." }
        db.sewingAssignmentDao().update(current.copy(status = "DONE", doneAt = now))
        db.tailorWageDao().insert(
            TailorWage(orderId = current.orderId, orderCode = current.orderCode, tailorLabel = current.tailorLabel, amount = current.qty * current.unitWage, assignmentId = current.id, createdAt = now),
        )
        current.orderId.uuidOf()?.let { db.orderDao().getById(it) }?.let { o ->
            db.orderDao().update(o.copy(doneSewCount = o.doneSewCount + current.qty, underSewCount = (o.underSewCount - current.qty).coerceAtLeast(0)))
        }
    }
}

/** Sends the sewn pieces of [order] not yet reviewed or stored to review. */
suspend fun Repo.sendToReview(order: Order, now: Long = nowMillis()) {
    LicenceGate.checkWrite()
    db.atomic {
        val current = db.orderDao().getById(order.id) ?: throw IllegalArgumentException("سفارش پیدا نشد.")
        val ready = current.doneSewCount - current.reviewQty - current.storedQty
        require(ready > 0) { "تکهٔ دوخته‌شده‌ای برای نظارت نیست." }
        moveOrder(current, "REVIEW", now) { it.copy(reviewQty = it.reviewQty + ready) }
    }
}

/**
 * Accepts the pieces of [order] in review: they go into the finished stock at their share of the
 * order's cost, and the order is stored once every piece is; otherwise it goes on in sewing.
 */
suspend fun Repo.approveReview(order: Order, inspector: String, note: String, now: Long = nowMillis()) {
    LicenceGate.checkWrite()
    db.atomic {
        val current = db.orderDao().getById(order.id) ?: throw IllegalArgumentException("سفارش پیدا نشد.")
        val n = minOf(current.reviewQty, current.qty - current.storedQty)
        require(n > 0) { "تکه‌ای در نظارت نیست." }
        val unitCost = if (current.qty > 0) (current.fabricPrice + current.workCost + current.sewingCost * current.qty) / current.qty else 0L
        val value = n * unitCost
        db.qcRecordDao().insert(QcRecord(orderId = current.id.toString(), orderCode = current.orderCode, inspector = inspector.trim(), result = "APPROVED", note = note.trim(), createdAt = now))
        val stock = db.finishedStockDao().observeStock().first().firstOrNull { it.name == current.designTitle && it.size == current.size }
        val qty = (stock?.qty ?: 0) + n
        val total = (stock?.totalValue ?: 0L) + value
        db.finishedStockDao().upsertStock(
            (stock ?: FinishedStock(name = current.designTitle, size = current.size, qty = 0)).copy(qty = qty, totalValue = total, avgCost = if (qty > 0) total / qty else 0L, updatedAt = now),
        )
        val stored = current.storedQty + n
        moveOrder(current, if (stored >= current.qty) "STORED" else "SEWING", now) {
            it.copy(storedQty = stored, storedCost = it.storedCost + value, reviewQty = 0, reviewed = true, assignedInspector = inspector.trim().ifEmpty { it.assignedInspector })
        }
    }
}

/** Sends the pieces of [order] in review back for mending, noting the [problem] and the [tailor] at fault. */
suspend fun Repo.rejectReview(order: Order, inspector: String, problem: String, tailor: String, note: String, now: Long = nowMillis()) {
    require(problem.isNotBlank()) { "مشکل را بنویسید." }
    LicenceGate.checkWrite()
    db.atomic {
        val current = db.orderDao().getById(order.id) ?: throw IllegalArgumentException("سفارش پیدا نشد.")
        db.qcRecordDao().insert(
            QcRecord(orderId = current.id.toString(), orderCode = current.orderCode, inspector = inspector.trim(), result = "REJECTED", problem = problem.trim(), note = note.trim(), tailor = tailor.trim(), createdAt = now),
        )
        moveOrder(current, "SEWING", now) { it.copy(reviewQty = 0) }
    }
}

/** Reference type of a customer's ledger line for goods delivered on an order. */
internal const val REF_DELIVERY = "DELIVERY"

/**
 * Delivers [qty] pieces of [order] at [unitPrice] each: they leave the finished stock (below zero as a shortage), the customer
 * owes their price, and [cash] received now goes into the wallet as the customer's payment. The
 * order is sent once every piece is delivered.
 */
suspend fun Repo.deliverOrder(order: Order, qty: Int, unitPrice: Long, cash: Long, now: Long = nowMillis()) {
    require(qty > 0) { "تعداد را وارد کنید." }
    LicenceGate.checkWrite()
    db.atomic {
        val current = db.orderDao().getById(order.id) ?: throw IllegalArgumentException("سفارش پیدا نشد.")
        require(qty <= current.qty - current.deliveredQty) { "بیش از باقی‌ماندهٔ سفارش است." }
        val s = db.finishedStockDao().observeStock().first().firstOrNull { it.name == current.designTitle && it.size == current.size }
            ?: FinishedStock(name = current.designTitle, size = current.size, qty = 0)
        db.finishedStockDao().upsertStock(s.copy(qty = s.qty - qty, totalValue = (s.totalValue - qty * s.avgCost).coerceAtLeast(0), updatedAt = now))
        val delivered = current.deliveredQty + qty
        moveOrder(current, if (delivered >= current.qty) "SENT" else current.status, now) { it.copy(deliveredQty = delivered) }
        if (qty * unitPrice > 0) {
            db.ledgerDao().insertEntry(
                LedgerEntry(partyType = "CUSTOMER", partyName = current.customerName, debit = qty * unitPrice, refType = REF_DELIVERY, refId = current.orderCode, note = "تحویل ${current.orderCode}", at = now),
            )
        }
        if (cash > 0) {
            moveMoney("CUSTOMER", current.customerName, cash, isPayment = false, source = "WALLET", note = "تحویل ${current.orderCode}", now = now)
            db.customerPaymentDao().insert(CustomerPayment(orderId = current.id.toString(), customerName = current.customerName, amount = cash, source = "WALLET", note = "تحویل ${current.orderCode}", createdAt = now))
        }
    }
}

/** Saves a row of a catalog list ([kind]: DESIGN, SIZE, FABRIC_TYPE or FABRIC_COLOR); [code] is a design's code. */
suspend fun Repo.saveCatalogRow(kind: String, id: Long, title: String, code: String) {
    LicenceGate.checkWrite()
    val dao = db.catalogDao()
    when (kind) {
        "DESIGN" -> dao.upsertDesignItem(dao.observeDesignItems().first().firstOrNull { it.id == id }?.copy(title = title, code = code) ?: DesignItem(title = title, code = code))
        "SIZE" -> dao.upsertSize(SizeItem(id = id, title = title))
        "FABRIC_TYPE" -> dao.upsertFabricType(dao.observeFabricTypes().first().firstOrNull { it.id == id }?.copy(title = title) ?: FabricType(title = title))
        "FABRIC_COLOR" -> dao.upsertFabricColor(dao.observeFabricColors().first().firstOrNull { it.id == id }?.copy(title = title) ?: FabricColor(title = title))
        else -> throw IllegalArgumentException(kind)
    }
}

suspend fun Repo.deleteCatalogRow(kind: String, id: Long, title: String) {
    LicenceGate.checkWrite()
    val dao = db.catalogDao()
    when (kind) {
        "DESIGN" -> dao.deleteDesignItem(DesignItem(id = id, title = title))
        "SIZE" -> dao.deleteSize(SizeItem(id = id, title = title))
        "FABRIC_TYPE" -> dao.deleteFabricType(FabricType(id = id, title = title))
        "FABRIC_COLOR" -> dao.deleteFabricColor(FabricColor(id = id, title = title))
        else -> throw IllegalArgumentException(kind)
    }
}
