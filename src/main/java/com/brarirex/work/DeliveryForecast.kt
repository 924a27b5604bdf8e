package com.brarirex.work

import com.brarirex.data.entities.Order
import com.brarirex.data.entities.SewingAssignment
import kotlin.math.ceil

/**
 * When open orders will be sewn at each tailor's pace over the last [WINDOW_DAYS] days, and
 * which of them will miss their due date. A tailor works through the pieces in hand oldest
 * first; orders not yet handed out queue by due date behind all the work in hand and are sewn
 * at the whole workshop's pace.
 */
object DeliveryForecast {

    private const val DAY = 86_400_000L

    const val WINDOW_DAYS = 30

    /** Orders still to be sewn; an order in review is already sewn. */
    private val BEFORE_SEWN = setOf("IN_STOCK", "CUTTING", "CUT_DONE", "SEWING")

    /** [tailor] is the assignment's label; [daysOfWork] is null without a pace to go by. */
    data class TailorLoad(val tailor: String, val inHand: Int, val perDay: Double, val daysOfWork: Double?)

    data class Late(val order: Order, val readyAt: Long, val lateDays: Int)

    /** [hasData]: some pieces were finished in the window; [atRisk]: the latest first. */
    data class Result(val hasData: Boolean, val atRisk: List<Late>, val tailors: List<TailorLoad>)

    fun forecast(orders: List<Order>, assignments: List<SewingAssignment>, now: Long): Result {
        val done = assignments.filter { it.status == "DONE" && (it.doneAt ?: 0L) > now - WINDOW_DAYS * DAY }
        val open = assignments.filter { it.status != "DONE" }
        val pace = done.groupBy { it.tailorLabel.trim() }
            .mapValues { (_, rows) -> rows.sumOf { it.qty }.toDouble() / WINDOW_DAYS }
        val inHand = open.groupBy { it.tailorLabel.trim() }
        val tailors = (pace.keys + inHand.keys).sorted().map { t ->
            val pieces = inHand[t].orEmpty().sumOf { it.qty }
            val perDay = pace[t] ?: 0.0
            TailorLoad(t, pieces, perDay, if (perDay > 0.0) pieces / perDay else null)
        }

        // When each handed-out order's last piece is done in its tailor's queue; an order with a
        // piece at a tailor without a pace stays unknown (null).
        val readyByOrder = mutableMapOf<String, Long?>()
        for ((t, rows) in inHand) {
            val perDay = pace[t] ?: 0.0
            var queued = 0
            for (a in rows.sortedWith(compareBy({ it.createdAt }, { it.id }))) {
                queued += a.qty
                val at = if (perDay > 0.0) now + (queued / perDay * DAY).toLong() else null
                val before = readyByOrder[a.orderCode]
                readyByOrder[a.orderCode] = when {
                    a.orderCode !in readyByOrder -> at
                    before == null || at == null -> null
                    else -> maxOf(before, at)
                }
            }
        }

        val total = pace.values.sum()
        var backlog = open.sumOf { it.qty }
        val late = mutableListOf<Late>()
        val waiting = orders.filter { it.status in BEFORE_SEWN && it.orderCode !in readyByOrder }
            .sortedWith(compareBy({ if (it.dueDate > 0L) it.dueDate else Long.MAX_VALUE }, { it.createdAt }))
        for (o in waiting) {
            backlog += (o.qty - o.doneSewCount).coerceAtLeast(0)
            readyByOrder[o.orderCode] = if (total > 0.0) now + (backlog / total * DAY).toLong() else null
        }
        for (o in orders) {
            if (o.status !in BEFORE_SEWN || o.dueDate <= 0L) continue
            val readyAt = readyByOrder[o.orderCode] ?: continue
            if (readyAt <= o.dueDate) continue
            late += Late(o, readyAt, ceil((readyAt - o.dueDate).toDouble() / DAY).toInt())
        }
        return Result(done.isNotEmpty(), late.sortedByDescending { it.lateDays }, tailors)
    }
}
