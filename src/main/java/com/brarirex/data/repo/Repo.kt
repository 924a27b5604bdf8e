package com.brarirex.data.repo

import com.brarirex.data.CustomerCredit
import com.brarirex.data.Db
import com.brarirex.data.DebtFollowUp
import com.brarirex.data.dao.NamedMeasurement
import com.brarirex.data.entities.AttendanceRecord
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.DomainEvent
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.entities.FinishedStock
import com.brarirex.data.entities.Inspector
import com.brarirex.data.entities.LanCommand
import com.brarirex.data.entities.LanDevice
import com.brarirex.data.entities.LanHubRow
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.Party
import com.brarirex.data.entities.RequestTime
import com.brarirex.data.entities.Staff
import com.brarirex.data.entities.StockMovement
import com.brarirex.data.entities.SyncRequest
import com.brarirex.data.entities.Tailor
import com.brarirex.data.entities.TailorWage
import com.brarirex.data.entities.clockSuspect
import com.brarirex.data.entities.requestWorkerLabel
import com.brarirex.data.entities.syncRequestLabel
import com.brarirex.lan.Ack
import com.brarirex.lan.AckStatus
import com.brarirex.lan.AttendanceClock
import com.brarirex.lan.HubCommand
import com.brarirex.lan.HubProtocol
import com.brarirex.lan.HubRole
import com.brarirex.lan.OutboxWire
import com.brarirex.lan.jInt
import com.brarirex.lan.jLong
import com.brarirex.lan.jStr
import com.brarirex.licence.LicenceGate
import com.brarirex.licence.LicenceRefused
import com.brarirex.ui.format.bareWorkerName
import com.brarirex.ui.format.fa
import com.brarirex.util.nowMillis
import com.brarirex.util.randomUuid
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/** The domain-event type of a customer-debt follow-up; its payload is [DebtFollowUp.encode]. */
internal const val eventDebtFollowUp = "DEBT_FOLLOW_UP"

/** The domain-event type stamped when a customer was told an order is ready; aggregateId is the order id. */
internal const val eventCustomerNotified = "CUSTOMER_NOTIFIED"

/** The category given to hand-entered cash rows (no order behind them). */
internal const val CASH_MANUAL = "MANUAL"

/**
 * The one way into the workshop's data. Reads are Flows over the DAOs; writes that the licence
 * forbids throw [LicenceRefused], and writes that change several rows run in one [Db.atomic].
 */
class Repo(val db: Db) {

    // ── LAN hub identity and paired devices ──

    /** The hub's row, created for [machine] under [defaultName] when there is none yet. */
    suspend fun ensureHubRow(machine: String, defaultName: String, now: Long): LanHubRow = db.atomic {
        db.lanDao().hub() ?: run {
            db.lanDao().insertHub(
                LanHubRow(hubId = randomUuid().toString(), hubName = defaultName, machine = machine, createdAt = now),
            )
            db.lanDao().hub()!!
        }
    }

    suspend fun hubRow(): LanHubRow? = db.lanDao().hub()

    /** Rewrites the hub row through [change]; nothing happens while there is no row. */
    suspend fun updateHubRow(change: (LanHubRow) -> LanHubRow) {
        db.atomic { db.lanDao().hub()?.let { db.lanDao().updateHub(change(it)) } }
    }

    fun observeHubRow(): Flow<LanHubRow?> = db.lanDao().observeHub()

    suspend fun addLanDevice(device: LanDevice) = db.lanDao().insertDevice(device)

    suspend fun lanDevice(deviceId: String): LanDevice? = db.lanDao().device(deviceId)

    fun observeLanDevices(): Flow<List<LanDevice>> = db.lanDao().observeDevices()

    /** Marks the device revoked; false when it is unknown or was already revoked. */
    suspend fun revokeLanDevice(deviceId: String, now: Long): Boolean = db.atomic {
        val d = db.lanDao().device(deviceId)
        if (d == null || d.revokedAt != null) false
        else {
            db.lanDao().updateDevice(d.copy(revokedAt = now))
            true
        }
    }

    suspend fun touchLanDevice(deviceId: String, now: Long, ip: String, appVersion: String) =
        db.lanDao().touch(deviceId, now, ip, appVersion)

    /** A worker phone needs its person; false when none is given or the device is unknown. */
    suspend fun changeLanDeviceRole(deviceId: String, role: HubRole, person: String): Boolean {
        val label = if (role == HubRole.WORKER) requestWorkerLabel(person).ifEmpty { return false } else ""
        return db.atomic {
            val d = db.lanDao().device(deviceId)
            if (d == null) false
            else {
                db.lanDao().updateDevice(d.copy(role = role.wire, personLabel = label))
                true
            }
        }
    }

    // ── Requests from paired phones ──

    fun observePendingRequests(): Flow<List<SyncRequest>> = db.syncRequestDao().observePending()

    /**
     * Files a worker's deed as a pending request for the owner to review. A resent key is answered
     * DUPLICATE with the request it filed; the ack's ref is the request id.
     */
    suspend fun submitHubWork(device: LanDevice, entry: OutboxWire, phoneNow: Long, now: Long): Ack {
        fun refuse(reason: String) = Ack(entry.key, AckStatus.REJECTED, reason)
        val cmd = HubCommand.of(entry.type)
        if (cmd == null || !cmd.queues || HubRole.of(device.role) !in cmd.roles) {
            return refuse("این کار از این گوشی پذیرفته نیست.")
        }
        val dao = db.syncRequestDao()
        dao.getByClientKey(entry.key)?.let { return Ack(entry.key, AckStatus.DUPLICATE, "", it.id) }
        try {
            LicenceGate.checkWrite()
        } catch (refused: LicenceRefused) {
            return refuse(refused.message.orEmpty())
        }
        val worker = requestWorkerLabel(device.personLabel)
        if (worker.isEmpty()) return refuse("این گوشی به نامِ هیچ کارگری نیست.")
        if (dao.observePending().first().count { it.deviceId == device.deviceId } >= HubProtocol.MAX_PENDING_PER_DEVICE) {
            return refuse("درخواست‌های در انتظارِ این گوشی زیاد است؛ صبر کنید تا کارفرما رسیدگی کند.")
        }
        val p = entry.payload
        var summary = syncRequestLabel(cmd.wire)
        var refId = 0L
        var amount = 0
        var note = ""
        when (cmd) {
            HubCommand.SEWING_DONE -> {
                val job = db.sewingAssignmentDao().getById(jLong(p, "assignmentId") ?: 0L)
                if (job == null || job.status == "DONE" || job.tailorLabel.trim() != worker) {
                    return refuse("این کار در دستِ شما پیدا نشد.")
                }
                amount = jInt(p, "qty") ?: 0
                if (amount !in 1..job.qty) return refuse("شمار باید از ۱ تا ${fa(job.qty)} باشد.")
                refId = job.id
                summary = "${job.orderCode} — ${fa(amount)} عدد"
            }
            HubCommand.NOTE -> {
                note = jStr(p, "text").orEmpty().trim().take(300)
                if (note.isEmpty()) return refuse("پیام خالی است.")
                summary = "پیام: ${note.take(40)}"
            }
            else -> Unit
        }
        val id = dao.insert(
            SyncRequest(
                deviceName = device.name, worker = worker, type = cmd.wire, summary = summary,
                refId = refId, amount = amount, note = note, createdAt = now, clientKey = entry.key,
                clientAt = AttendanceClock.corrected(entry.at, phoneNow, now), receivedAt = now,
                deviceId = device.deviceId, protocol = HubProtocol.MAX,
            ),
        )
        return Ack(entry.key, AckStatus.QUEUED, "", id)
    }

    /**
     * Runs an owner phone's command once: its outcome is kept under the entry's key, so a resend
     * gets the same answer without running it again.
     */
    suspend fun applyOwnerCommand(device: LanDevice, entry: OutboxWire, now: Long): Ack {
        val cmd = HubCommand.of(entry.type)
        if (cmd == null || HubRole.of(device.role) !in cmd.roles) {
            return Ack(entry.key, AckStatus.REJECTED, "این فرمان از این گوشی پذیرفته نیست.")
        }
        db.lanDao().command(entry.key)?.let { return Ack(entry.key, AckStatus.valueOf(it.status), it.result) }
        val (status, result) = ApplyOwnerCommandResult(cmd, entry, this, now)()
        db.lanDao().insertCommand(LanCommand(entry.key, device.deviceId, entry.type, status.name, result, now))
        return Ack(entry.key, status, result)
    }

    /**
     * Approves a pending request and applies what it asks for: attendance is recorded at the time
     * [time] picks, a finished sewing job books its wage, a note is only marked seen. Returns null
     * once applied, else why nothing changed.
     */
    suspend fun approveRequest(id: Long, note: String = "", time: RequestTime = RequestTime.AUTO): String? {
        LicenceGate.checkWrite()
        return try {
            db.atomic {
                val r = db.syncRequestDao().getById(id) ?: throw RequestRefused("درخواست پیدا نشد.")
                if (r.status != "PENDING") throw RequestRefused("این درخواست قبلاً رسیدگی شده.")
                val now = nowMillis()
                when (r.type) {
                    "ATTENDANCE_IN", "ATTENDANCE_OUT" -> recordAttendance(r, pressTime(r, time))
                    "SEWING_DONE" -> completeSewing(r.refId, r.amount, now)
                    "NOTE" -> Unit
                    else -> throw RequestRefused("این نوع درخواست شناخته نیست.")
                }
                db.syncRequestDao().update(r.copy(status = "APPROVED", decidedAt = now, decidedNote = note))
                null
            }
        } catch (refused: RequestRefused) {
            refused.reason
        }
    }

    /** Rejects a pending request; nothing else changes. A request already decided is left alone. */
    suspend fun rejectRequest(id: Long, note: String = "") {
        LicenceGate.checkWrite()
        db.atomic {
            val r = db.syncRequestDao().getById(id)
            if (r != null && r.status == "PENDING") {
                db.syncRequestDao().update(r.copy(status = "REJECTED", decidedAt = nowMillis(), decidedNote = note))
            }
        }
    }

    /** The attendance time to record: the phone's corrected press, or the arrival at the hub. */
    private fun pressTime(r: SyncRequest, time: RequestTime): Long = when (time) {
        RequestTime.PHONE -> r.clientAt ?: throw RequestRefused("ساعتِ گوشی برای این درخواست نیست.")
        RequestTime.ARRIVAL -> r.receivedAt ?: r.createdAt
        RequestTime.AUTO -> if (r.clockSuspect()) {
            throw RequestRefused("ساعتِ گوشیِ کارگر معتبر نیست؛ ساعتِ گوشی یا زمانِ رسید را انتخاب کنید.")
        } else r.clientAt ?: r.receivedAt ?: r.createdAt
    }

    private suspend fun recordAttendance(r: SyncRequest, at: Long) {
        val dao = db.attendanceDao()
        val employee = r.worker.bareWorkerName()
        if (r.type == "ATTENDANCE_IN") {
            dao.insert(AttendanceRecord(employee = employee, checkIn = at))
            return
        }
        val open = dao.findOpen(employee) ?: throw RequestRefused("ورودِ بازی برای «$employee» پیدا نشد.")
        if (at < open.checkIn) throw RequestRefused("ساعتِ خروج پیش از ساعتِ ورود است.")
        dao.update(open.copy(checkOut = at))
    }

    /** Marks [qty] pieces of a sewing job done (splitting off the rest) and books their wage. */
    private suspend fun completeSewing(assignmentId: Long, qty: Int, now: Long) {
        val dao = db.sewingAssignmentDao()
        val job = dao.getById(assignmentId) ?: throw RequestRefused("کارِ دوخت پیدا نشد.")
        if (job.status == "DONE") throw RequestRefused("این کار پیش‌تر تمام شده.")
        if (qty !in 1..job.qty) throw RequestRefused("شمار بیش از کارِ در دست است.")
        val doneId = if (qty == job.qty) {
            dao.update(job.copy(status = "DONE", doneAt = now))
            job.id
        } else {
            dao.update(job.copy(qty = job.qty - qty))
            dao.insert(job.copy(id = 0, qty = qty, status = "DONE", doneAt = now))
        }
        db.tailorWageDao().insert(
            TailorWage(
                orderId = job.orderId, orderCode = job.orderCode, tailorLabel = job.tailorLabel,
                amount = qty * job.unitWage, assignmentId = doneId, createdAt = now,
            ),
        )
    }

    // ── Domain events ──

    /** Records one domain event. */
    internal suspend fun emit(type: String, aggregate: String, aggregateId: String, payload: String) {
        LicenceGate.checkWrite()
        db.domainEventDao().insert(
            DomainEvent(type = type, aggregate = aggregate, aggregateId = aggregateId, payload = payload, at = nowMillis()),
        )
    }

    /** Customer name → the latest debt follow-up recorded for them. */
    fun observeDebtFollowUps(): Flow<Map<String, DebtFollowUp.Contact>> =
        com.brarirex.data.repo.observeDebtFollowUps(db.domainEventDao().observeByType(eventDebtFollowUp))

    /** Order id → when its customer was last told. */
    fun observeCustomerNotified(): Flow<Map<String, Long>> =
        ObserveCustomerNotifiedFlow(db.domainEventDao().observeStamps(eventCustomerNotified))

    // ── Customers, people and accounts ──

    /** Customer name → what they owe, from the ledger rows of orders that still exist. */
    fun observeCustomerAccounts(): Flow<Map<String, DebtFollowUp.Account>> =
        combine(db.ledgerDao().observeEntries(), db.orderDao().observeAll(), CustomerAccounts()::invoke)

    /** Customer name → what they have paid: the credits of their ledger rows that still count, as their file shows it. */
    fun observePaidByCustomer(): Flow<Map<String, Long>> =
        combine(db.ledgerDao().observeEntries(), db.orderDao().observeAll()) { ledger, orders ->
            val known = orders.map { it.orderCode }.toSet()
            ledger.filter { it.partyType == "CUSTOMER" }.groupBy { it.partyName.trim() }.mapValues { (_, lines) ->
                CustomerCredit.recognized(lines.map { CustomerCredit.Row(it.refType, it.refId, it.debit, it.credit, it.at) }, known).sumOf { it.credit }
            }
        }

    fun observeSuppliers(): Flow<List<Party>> = SuppliersFlow(db.ledgerDao().observeParties())

    fun observeCustomers(): Flow<List<Customer>> = db.masterDataDao().observeCustomers()

    fun observeTailors(): Flow<List<Tailor>> = db.masterDataDao().observeTailors()

    fun observeInspectors(): Flow<List<Inspector>> = db.masterDataDao().observeInspectors()

    fun observeStaff(): Flow<List<Staff>> = db.masterDataDao().observeStaff()

    /** Everyone who has cut, plus staff whose role is cutting. */
    fun observeCutterNames(): Flow<List<String>> =
        combine(db.cuttingRecordDao().observeCutters(), db.masterDataDao().observeStaff()) { names, staff ->
            com.brarirex.data.repo.observeCutterNames(names, staff)
        }

    fun observeMeasurementsByCustomer(): Flow<Map<String, List<NamedMeasurement>>> =
        com.brarirex.data.repo.observeMeasurementsByCustomer(db.customerMeasurementDao().observeAllNamed())

    fun observeAttendance(): Flow<List<AttendanceRecord>> = db.attendanceDao().observeRecent()

    // ── Orders, designs and stock ──

    fun observeAllOrders(): Flow<List<Order>> = db.orderDao().observeAll()

    /** Order code → its design's code. */
    fun observeDesignCodeByOrder(): Flow<Map<String, String>> =
        combine(db.orderDao().observeAll(), db.catalogDao().observeDesignItems()) { orders, designs ->
            com.brarirex.data.repo.observeDesignCodeByOrder(orders, designs)
        }

    fun observeDesignCategoryMap(): Flow<Map<String, String>> =
        com.brarirex.data.repo.observeDesignCategoryMap(db.catalogDao().observeDesignItems())

    fun observeMaterialStock(): Flow<List<MaterialStock>> = db.materialStockDao().observeAll()

    fun observeStockMovementsSince(since: Long): Flow<List<StockMovement>> = db.stockMovementDao().observeSince(since)

    fun observeFinishedStock(): Flow<List<FinishedStock>> = db.finishedStockDao().observeStock()

    fun observeFinishedSales(): Flow<List<FinishedSale>> = db.finishedStockDao().observeSales()

    /** Photo files that records still point at: order photos and finished-stock pictures. */
    suspend fun livePhotoFileNames(): Set<String> =
        (db.orderPhotoDao().observeAll().first().map { it.fileName } +
            db.finishedStockDao().observeStock().first().map { it.photoFile })
            .filter { it.isNotBlank() }.toSet()

    // ── Money ──

    fun observeWalletBalance(): Flow<Long> = db.financeDao().observeWalletBalance()

    fun observeBankBalance(): Flow<Long> = db.financeDao().observeBankBalance()

    fun observeProfitBalance(): Flow<Long> = db.financeDao().observeProfitBalance()

    /**
     * Gives every hand-entered cash row (one with no order) that has no category yet the
     * [CASH_MANUAL] category; a second run finds nothing to change.
     */
    suspend fun repairManualCashClassification() {
        val rows = db.financeDao().observeTx().first().filter { it.orderId == null && it.category.isBlank() }
        if (rows.isEmpty()) return
        LicenceGate.checkWrite()
        db.atomic { rows.forEach { db.financeDao().insertTx(it.copy(category = CASH_MANUAL)) } }
    }
}
