/*
 * Checks DeliveryForecast on fixed data with no database. It covers each tailor's pace from
 * recently finished pieces, when each open order would be done at that pace, and which orders miss
 * their due date and by how many days. All times are whole days from a fixed now, so the late days
 * come out exact.
 */
package com.brarirex.work

import com.brarirex.data.entities.Order
import com.brarirex.data.entities.SewingAssignment
import org.junit.Assert.assertEquals
import org.junit.Test

class DeliveryForecastTest {
    private val day = 86_400_000L
    /**
     * A now 1,000 days after zero keeps every "now minus days" time in the data positive.
     */
    private val now = 1_000 * day

    private fun order(code: String, status: String, due: Long, qty: Int) = Order(
        orderCode = code, shortCode = code, designTitle = "", qty = qty, fabricType = "", fabricColor = "",
        size = "", fabricUnit = "", fabricAmount = 0.0, fabricPrice = 0, workCost = 0,
        customerName = "", customerPhone = "", status = status, dueDate = due, createdAt = 0,
    )

    private fun piece(id: Long, code: String, tailor: String, qty: Int, doneAt: Long? = null) =
        SewingAssignment(id, "", code, tailor, qty, 0, if (doneAt == null) "SEWING" else "DONE", id, doneAt)

    @Test
    fun lateOrdersAtEachTailorsPace() {
        // A needs 10 days and is due in 2, so it is 8 days late; B ends at day 34 and is due in 3,
        // so it is 31 days late; the worst comes first.
        val r = DeliveryForecast.forecast(
            listOf(
                order("A", "SEWING", now + 2 * day, 10),
                order("B", "CUT_DONE", now + 3 * day, 20),
                order("D", "SEWING", now + day, 4),
                order("E", "REVIEW", now - day, 4),
            ),
            listOf(
                piece(1, "X", "Ali", 30, doneAt = now - 5 * day),
                piece(2, "X", "Reza", 30, doneAt = now - 40 * day), // before the window
                piece(3, "A", "Ali", 10),
                piece(4, "D", "Reza", 4),
            ),
            now,
        )
        // Ali sews 1 a day: A is done in 10 days; B waits behind all 14 pieces in hand: 34 days.
        // Reza has no pace, so D is unknown; E is already sewn.
        assertEquals(listOf("B" to 31, "A" to 8), r.atRisk.map { it.order.orderCode to it.lateDays })
        // Ali has 10 pieces in hand at 1.0 a day, 10 days to clear; Reza has 4 in hand and no
        // pace, so his finish time is null.
        assertEquals(
            listOf(DeliveryForecast.TailorLoad("Ali", 10, 1.0, 10.0), DeliveryForecast.TailorLoad("Reza", 4, 0.0, null)),
            r.tailors,
        )
        // With no orders there is nothing to forecast, so hasData is false even though a piece is
        // in hand.
        assertEquals(false, DeliveryForecast.forecast(emptyList(), listOf(piece(3, "A", "Ali", 10)), now).hasData)
    }
}
