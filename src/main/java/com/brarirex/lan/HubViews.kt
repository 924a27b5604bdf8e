package com.brarirex.lan

import com.brarirex.data.Db
import com.brarirex.data.OrderPipeline
import com.brarirex.data.entities.LanDevice
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.SyncRequest
import com.brarirex.data.entities.clockSuspect
import com.brarirex.data.repo.Repo
import com.brarirex.ui.format.bareWorkerName
import com.brarirex.ui.vm.BoardRow
import com.brarirex.ui.vm.debtPlanFlow
import com.brarirex.util.withTime
import kotlinx.coroutines.flow.first

/**
 * lan/HubViews — the payload the hub serves a paired phone.
 *
 * Builds one view per role into a [HubSnapshot] a paired phone renders.
 */
object HubViews {

    /** In-progress sewing jobs — the wall's tailor board. */
    suspend fun board(db: Db, now: Long): List<BoardRow> {
        val jobs = db.sewingAssignmentDao().observeInProgress().first()
        // When order codes repeat, associateBy keeps the last order for each code.
        val orders = db.orderDao().observeAll().first().associateBy { it.orderCode }
        return jobs.map { j ->
            val due = orders[j.orderCode]?.dueDate ?: 0L
            // Days are whole and truncated: 36 hours waiting shows 1. A createdAt in the future
            // clamps to 0.
            BoardRow(
                tailor = j.tailorLabel.trim(),
                orderCode = j.orderCode,
                design = orders[j.orderCode]?.designTitle ?: "",
                qty = j.qty,
                days = ((now - j.createdAt) / DAY).toInt().coerceAtLeast(0),
                dueIn = if (due > 0) ((due - now) / DAY).toInt() else null,
            )
        }
    }

    /**
     * Every role gets the same board, capped at 500 rows to bound the payload.
     */
    private suspend fun sent(db: Db, now: Long): List<BoardRow> =
        board(db, now).take(500)

    /** The mapping from role to payload; null for an unknown role. */
    suspend fun snapshot(db: Db, repo: Repo, device: LanDevice, now: Long): HubSnapshot? {
        // An unknown role returns null before any database read.
        val role = HubRole.of(device.role) ?: return null
        return when (role) {
            HubRole.WORKER -> HubSnapshot(role = role, worker = worker(db, repo, device.personLabel), board = sent(db, now))
            HubRole.OWNER -> HubSnapshot(role = role, owner = owner(db, repo, now), board = sent(db, now))
            HubRole.WALL -> HubSnapshot(role = role, board = sent(db, now))
        }
    }

    /** A request as a phone sees it. */
    fun requestLine(r: SyncRequest): RequestLine = RequestLine(r.id, r.clientKey ?: "", r.type, r.summary, r.worker, r.deviceName, r.status, if (r.status == "PENDING") r.note else r.decidedNote.ifBlank { r.note }, r.receivedAt ?: r.createdAt, r.clientAt, clockSuspect = r.clockSuspect())

    /** A worker sees only its own jobs and requests. */
    private suspend fun worker(db: Db, repo: Repo, person: String): WorkerView {
        val me = person.trim()
        // A blank person name matches no job, so tailors with blank labels never land in an
        // unnamed worker's view.
        val mine = db.sewingAssignmentDao().observeAll().first().filter { it.tailorLabel.trim() == me && me.isNotEmpty() }
        val codes = repo.observeDesignCodeByOrder().first()
        return WorkerView(
            person = me,
            inHand = mine.filter { it.status != "DONE" }
                .map { WorkLine(it.id, it.orderCode, codes[it.orderCode].orEmpty(), it.qty, it.unitWage, it.createdAt) },
            doneTotal = mine.count { it.status == "DONE" },
            // Capped to the most recent requests.
            requests = if (me.isEmpty()) {
                emptyList()
            } else {
                db.syncRequestDao().recentFor(me, 30).map { requestLine(it) }
            },
            // An open attendance record means "still clocked in".
            insideSince = me.bareWorkerName().takeIf { it.isNotEmpty() }
                ?.let { db.attendanceDao().findOpen(it)?.checkIn },
        )
    }

    /**
     * The owner's view: pending requests, today's, overdue and open orders,
     * who is clocked in and today's debt follow-ups. Every list is capped.
     */
    private suspend fun owner(db: Db, repo: Repo, now: Long): OwnerView {
        // The day window is [start, start + DAY).
        val start = withTime(now, 0, 0)
        val end = start + DAY
        val all = db.orderDao().observeAll().first()

        val open = all.filter { it.status in OPEN }
        val dueToday = open.filter { it.dueDate in start until end }
        // Earliest due date first.
        val overdue = open.filter { it.dueDate in 1 until start }.sortedBy { it.dueDate }
        val createdToday = all.filter { it.createdAt in start until end }

        // Anyone with a recent record lacking a checkOut counts as present. distinct collapses
        // duplicate open records.
        val presentNames = db.attendanceDao().observeRecent().first()
            .filter { it.checkOut == null }.map { it.employee }.distinct()

        val plan = debtPlanFlow(repo).first()

        val pending = db.syncRequestDao().observePending().first()
        // openOrders puts orders without a due date last via Long.MAX_VALUE, and breaks ties by
        // creation time.
        return OwnerView(
            pending = pending.take(100).map { requestLine(it) },
            dueToday = dueToday.take(300).map { it.toLine() },
            overdue = overdue.take(300).map { it.toLine() },
            createdToday = createdToday.take(300).map { it.toLine() },
            openOrders = open
                .sortedWith(compareBy({ if (it.dueDate > 0) it.dueDate else Long.MAX_VALUE }, { it.createdAt }))
                .take(100).map { it.toLine() },
            openCount = open.size,
            readyCount = all.count { it.status == "STORED" },
            insideNow = presentNames,
            debtToday = plan.today.take(200).map { d ->
                DebtLine(d.debtor.name, d.debtor.phone, d.debtor.amount, d.reason.label, d.contactedToday)
            },
        )
    }

    private fun Order.toLine() = OrderLine(orderCode, customerName, stage(this), dueDate, createdAt)

    /** The user-facing delivery stage of an order. */
    private fun stage(o: Order): String = if (o.status == "STORED") {
        "\u0622\u0645\u0627\u062f\u0647\u0654 \u062a\u062d\u0648\u06cc\u0644"
    } else {
        // An index outside STAGES gives null, so the raw status is shown.
        OrderPipeline.STAGES.getOrNull(OrderPipeline.indexOf(o.status))?.label ?: o.status
    }

    /**
     * Content hash of the payload: byte-identical JSON gives an identical
     * cursor.
     */
    fun cursorOf(snapshot: HubSnapshot): String =
        LanCrypto.b64(LanPrims.sha256(LanJson.write(snapshot.toJson()).encodeToByteArray()).copyOf(16))

    /**
     * Only these statuses count as open. STORED and any unlisted status are excluded.
     */
    private val OPEN = setOf("NEW", "IN_STOCK", "CUTTING", "CUT_DONE", "SEWING", "REVIEW")
    /**
     * 86,400,000 ms.
     */
    private const val DAY = 24L * 60 * 60 * 1000L
}
