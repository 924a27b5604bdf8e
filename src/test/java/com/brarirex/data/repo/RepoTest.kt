/*
 * Exercises the repo on a test database through one worker device and one owner device. It covers
 * manual cash classification, the hub row and device registry, worker requests sent as outbox
 * wires, due-date listing, attendance times, owner commands and the read-only ledger. Most tests
 * follow submit, then approveRequest or rejectRequest, then read the effects back through the
 * DAOs. approveRequest returns null on success and a non-null value when it refuses.
 */
package com.brarirex.data.repo

import com.brarirex.data.DbTest
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.data.TodayOrders
import com.brarirex.data.entities.LanDevice
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.RequestTime
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.entities.Transaction
import com.brarirex.lan.Ack
import com.brarirex.lan.AckStatus
import com.brarirex.lan.HubRole
import com.brarirex.lan.HubViews
import com.brarirex.lan.OutboxWire
import com.brarirex.licence.LicenceGate
import com.brarirex.licence.LicenceRefused
import com.brarirex.util.randomUuid
import com.brarirex.util.withTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RepoTest : DbTest() {
    /**
     * A fixed clock, used as both the phone time and the hub time, so request stamps and due dates
     * are reproducible.
     */
    private val now = 1_700_000_000_000L
    /**
     * The worker's personLabel matches the sewing assignment's tailorLabel. Attendance rows are
     * looked up by the label without its bracketed tag.
     */
    private val worker = LanDevice("w1", "گوشیِ علی", role = HubRole.WORKER.wire, personLabel = "[T1] علی", keyB64 = "k", createdAt = now)
    private val owner = LanDevice("o1", "گوشیِ صاحب", role = HubRole.OWNER.wire, keyB64 = "k", createdAt = now)

    private fun wire(key: String, type: String, p: Map<String, Any?> = emptyMap(), at: Long = now) =
        OutboxWire(key, at, type, p)

    /**
     * Sends a wire as the worker, passing the same now as phoneNow and now so there is no clock
     * skew.
     */
    private suspend fun submit(key: String, type: String, p: Map<String, Any?> = emptyMap(), at: Long = now): Ack =
        repo.submitHubWork(worker, wire(key, type, p, at), phoneNow = now, now = now)

    @Test
    fun manualCashRowsGetClassifiedWithoutMovingMoney() = runBlocking {
        val f = db.financeDao()
        f.insertTx(Transaction(type = "IN", source = "WALLET", amount = 500))
        f.insertTx(Transaction(type = "OUT", source = "WALLET", amount = 200, category = "RENT"))
        f.insertTx(Transaction(orderId = randomUuid(), type = "IN", source = "WALLET", amount = 50))
        // The plain IN row without an orderId becomes MANUAL. The RENT row and the order-linked
        // row keep their categories. The balance stays 500 − 200 + 50 = 350.
        repo.repairManualCashClassification()
        assertEquals(listOf("", "MANUAL", "RENT"), f.observeTx().first().map { it.category }.sorted())
        assertEquals(350L, repo.observeWalletBalance().first())
    }

    @Test
    fun hubRowAndDevicesAreKeptAndListed() = runBlocking {
        // A second ensureHubRow with different arguments returns the same hubId, so the first row
        // is kept.
        val hub = repo.ensureHubRow("m1", "کارگاه", now)
        assertEquals(hub.hubId, repo.ensureHubRow("m2", "دیگر", now).hubId)
        repo.updateHubRow { it.copy(hubName = "خیاطی") }
        assertEquals("خیاطی", repo.observeHubRow().first()?.hubName)

        repo.addLanDevice(worker)
        assertEquals(listOf("w1"), repo.observeLanDevices().first().map { it.deviceId })
        // A WORKER role with a blank label is refused. Switching to WALL with an empty label is
        // accepted.
        assertFalse(repo.changeLanDeviceRole("w1", HubRole.WORKER, "  "))
        assertTrue(repo.changeLanDeviceRole("w1", HubRole.WALL, ""))
        // Revoke reports true once and false for a device already revoked. The device stays stored
        // but inactive.
        assertTrue(repo.revokeLanDevice("w1", now))
        assertFalse(repo.revokeLanDevice("w1", now))
        assertFalse(repo.lanDevice("w1")!!.active)
    }

    @Test
    fun approvedSewingBooksItsWageAndRejectedChangesNothing() = runBlocking {
        val jobId = db.sewingAssignmentDao().insert(
            SewingAssignment(orderId = "o", orderCode = "A-1", tailorLabel = "[T1] علی", qty = 5, unitWage = 150, status = "SEWING"),
        )
        // A valid report is QUEUED for approval. The same key again is a DUPLICATE even with no
        // payload. A qty of 6 against the 5 assigned is REJECTED at submit time.
        val done = submit("key-sew-0001", "SEWING_DONE", mapOf("assignmentId" to jobId, "qty" to 2L))
        assertEquals(AckStatus.QUEUED, done.status)
        assertEquals(AckStatus.DUPLICATE, submit("key-sew-0001", "SEWING_DONE").status)
        assertEquals(AckStatus.REJECTED, submit("key-sew-0002", "SEWING_DONE", mapOf("assignmentId" to jobId, "qty" to 6L)).status)

        val note = submit("key-note-001", "NOTE", mapOf("text" to "پارچه تمام شد"))
        // Rejecting the note marks its request REJECTED and books no wage.
        repo.rejectRequest(note.ref, "دیدم")
        assertEquals("REJECTED", db.syncRequestDao().getById(note.ref)!!.status)
        assertTrue(db.tailorWageDao().pendingList().isEmpty())

        // The first approval succeeds and a second approval of the same request is refused.
        assertNull(repo.approveRequest(done.ref))
        assertNotNull(repo.approveRequest(done.ref))
        // Approving 2 of 5 splits the assignment: 3 stay SEWING, a DONE row holds 2, and the wage
        // 2 × 150 = 300 is pending.
        val jobs = db.sewingAssignmentDao().observeAll().first().associate { it.status to it.qty }
        assertEquals(mapOf("SEWING" to 3, "DONE" to 2), jobs)
        assertEquals(listOf(300L), db.tailorWageDao().pendingList().map { it.amount })
    }

    @Test
    fun aNewOrderDueTodayOrEarlierIsListedAsDueAndOverdue() = runBlocking {
        // The start of now's day. N-1 is due an hour after it, so it counts as due today. N-2 is
        // due a day before it, so it counts as overdue. The hub snapshot and TodayOrders must
        // agree.
        val dayStart = withTime(now, 0, 0)
        fun order(code: String, due: Long) = Order(
            orderCode = code, shortCode = code, designTitle = "پیراهن", qty = 1, fabricType = "", fabricColor = "", size = "",
            fabricUnit = "", fabricAmount = 0.0, fabricPrice = 0, workCost = 0, customerName = "رضا", customerPhone = "", status = "NEW", dueDate = due,
        )
        val orders = listOf(order("N-1", dayStart + 3_600_000), order("N-2", dayStart - 86_400_000))
        orders.forEach { db.orderDao().insert(it) }
        val view = HubViews.snapshot(db, repo, owner, now)!!.owner!!
        assertEquals(listOf("N-1") to listOf("N-2"), view.dueToday.map { it.code } to view.overdue.map { it.code })
        val today = TodayOrders.select(orders, dayStart, dayStart + 86_400_000)
        assertEquals(listOf("N-1") to listOf("N-2"), today.dueToday.map { it.code } to today.late.map { it.code })
    }

    @Test
    fun attendanceIsRecordedAtTheChosenTime() = runBlocking {
        // Approval with the default time records check-in at the press time, one minute before
        // now.
        val inside = submit("key-in-0001", "ATTENDANCE_IN", at = now - 60_000)
        assertNull(repo.approveRequest(inside.ref))
        assertEquals(now - 60_000, db.attendanceDao().findOpen("علی")!!.checkIn)

        // A press stamped a day before its arrival is not trusted: the reviewer picks the time.
        val out = submit("key-out-0001", "ATTENDANCE_OUT", at = now - 86_400_000)
        // A default approval of this out-of-window press is refused. Choosing ARRIVAL records
        // checkout at the time it reached the hub, which is now.
        assertNotNull(repo.approveRequest(out.ref))
        assertNull(repo.approveRequest(out.ref, time = RequestTime.ARRIVAL))
        assertEquals(now, db.attendanceDao().findLast("علی")!!.checkOut)
    }

    @Test
    fun ownerCommandsRunOnceAndOnlyFromTheOwner() = runBlocking {
        val req = submit("key-note-002", "NOTE", mapOf("text" to "سلام"))
        val approve = wire("key-own-0001", "APPROVE_REQUEST", mapOf("requestId" to req.ref))
        // An owner command from a worker device is REJECTED. From the owner it is APPLIED, and a
        // repeat with the same key is APPLIED again while the request is approved only once.
        assertEquals(AckStatus.REJECTED, repo.applyOwnerCommand(worker, approve, now).status)
        assertEquals(AckStatus.APPLIED, repo.applyOwnerCommand(owner, approve, now).status)
        assertEquals(AckStatus.APPLIED, repo.applyOwnerCommand(owner, approve, now).status)
        assertEquals("APPROVED", db.syncRequestDao().getById(req.ref)!!.status)

        val follow = wire("key-own-0002", "DEBT_FOLLOW_UP", mapOf("customer" to "رحیم", "outcome" to "PROMISED", "untilDays" to 3L))
        assertEquals(AckStatus.APPLIED, repo.applyOwnerCommand(owner, follow, now).status)
        assertEquals(AckStatus.APPLIED, repo.applyOwnerCommand(owner, follow, now).status)
        // untilDays 3 gives now plus three days. Sending the command twice still leaves a single
        // domain event.
        assertEquals(now + 3 * 86_400_000L, repo.observeDebtFollowUps().first()["رحیم"]!!.until)
        assertEquals(1, db.domainEventDao().observeByType(eventDebtFollowUp).first().size)
    }

    @Test
    fun aReadOnlyLedgerTakesNoRequests() = runBlocking {
        val pending = submit("key-note-003", "NOTE", mapOf("text" to "سلام"))
        // Once the ledger is marked moved, new submissions are REJECTED, approval throws
        // LicenceRefused and an owner rejection is REJECTED. The pending request stays PENDING.
        LicenceGate.update { it.copy(ledgerMoved = true) }
        assertEquals(AckStatus.REJECTED, submit("key-note-004", "NOTE", mapOf("text" to "باز")).status)
        assertThrows(LicenceRefused::class.java) { runBlocking { repo.approveRequest(pending.ref) } }
        val ack = repo.applyOwnerCommand(owner, wire("key-own-0003", "REJECT_REQUEST", mapOf("requestId" to pending.ref)), now)
        assertEquals(AckStatus.REJECTED, ack.status)
        assertEquals("PENDING", db.syncRequestDao().getById(pending.ref)!!.status)
    }
}
