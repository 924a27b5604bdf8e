package com.brarirex.data.repo

import com.brarirex.data.CardScan
import com.brarirex.data.entities.AttendanceRecord
import com.brarirex.data.entities.BreakTime
import com.brarirex.data.entities.Inspector
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.entities.Staff
import com.brarirex.data.entities.Tailor
import com.brarirex.data.entities.WorkCost
import com.brarirex.licence.LicenceGate
import com.brarirex.ui.format.bareWorkerName
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** A second scan of the same card within this time is taken as a double tap, not a check-out. */
const val CARD_RESCAN_MS = 60_000L

fun Repo.observeBreakTimes(): Flow<List<BreakTime>> = db.breakTimeDao().observeAll()

fun Repo.observeWorkCosts(): Flow<List<WorkCost>> = db.catalogDao().observeWorkCosts()

fun Repo.observeSewingJobs(): Flow<List<SewingAssignment>> = db.sewingAssignmentDao().observeAll()

/** Opens a shift for [employee]; false when one is already open. */
suspend fun Repo.checkIn(employee: String, now: Long = nowMillis()): Boolean {
    val name = employee.trim()
    require(name.isNotEmpty()) { "نام خالی است." }
    LicenceGate.checkWrite()
    return db.atomic {
        if (db.attendanceDao().findOpen(name) != null) false
        else {
            db.attendanceDao().insert(AttendanceRecord(employee = name, checkIn = now, createdAt = now))
            true
        }
    }
}

/** Closes [employee]'s open shift; false when none is open. */
suspend fun Repo.checkOut(employee: String, now: Long = nowMillis()): Boolean {
    LicenceGate.checkWrite()
    return db.atomic {
        val open = db.attendanceDao().findOpen(employee.trim())
        if (open == null) false
        else {
            db.attendanceDao().update(open.copy(checkOut = now.coerceAtLeast(open.checkIn)))
            true
        }
    }
}

/** Corrects a shift's times; an exit before the entry is refused. */
suspend fun Repo.correctAttendance(record: AttendanceRecord, checkIn: Long, checkOut: Long?) {
    require(checkOut == null || checkOut >= checkIn) { "ساعتِ خروج پیش از ساعتِ ورود است." }
    LicenceGate.checkWrite()
    db.attendanceDao().update(record.copy(checkIn = checkIn, checkOut = checkOut))
}

/**
 * A card carries its holder's code: a tailor's or an inspector's code, or a staff member's name.
 * The first scan of the day checks in, the next checks out; a repeat within [CARD_RESCAN_MS] is
 * ignored.
 */
suspend fun Repo.scanCard(code: String, now: Long = nowMillis()): CardScan {
    val c = code.trim()
    if (c.isEmpty() || c.any { it.isISOControl() }) return CardScan.NotACard
    val name = db.masterDataDao().observeTailors().first().firstOrNull { it.code.equals(c, true) }?.name
        ?: db.masterDataDao().observeInspectors().first().firstOrNull { it.code.equals(c, true) }?.name
        ?: db.masterDataDao().observeStaff().first().firstOrNull { it.name == c }?.name
        ?: return CardScan.Unknown
    val last = db.attendanceDao().findLast(name)
    val open = last != null && last.checkOut == null
    val lastAt = if (last == null) null else last.checkOut ?: last.checkIn
    if (lastAt != null && now - lastAt < CARD_RESCAN_MS) return CardScan.TooSoon(name, open)
    if (open) checkOut(name, now) else checkIn(name, now)
    return CardScan.Recorded(name, !open, now)
}

/** Everyone who can check in: staff, tailors and inspectors, by their bare names. */
suspend fun Repo.attendanceNames(): List<String> =
    (db.masterDataDao().observeStaff().first().map { it.name } +
        db.masterDataDao().observeTailors().first().map { it.name } +
        db.masterDataDao().observeInspectors().first().map { it.name })
        .map { it.bareWorkerName() }.filter { it.isNotBlank() }.distinct()

/** Saves a break time; returns its id. */
suspend fun Repo.saveBreak(row: BreakTime): Long {
    LicenceGate.checkWrite()
    val id = db.breakTimeDao().upsert(row)
    return if (id == -1L) row.id else id
}

suspend fun Repo.deleteBreak(row: BreakTime) {
    LicenceGate.checkWrite()
    db.breakTimeDao().delete(row)
}

suspend fun Repo.saveTailor(row: Tailor) { LicenceGate.checkWrite(); db.masterDataDao().upsertTailor(row) }
suspend fun Repo.deleteTailor(row: Tailor) { LicenceGate.checkWrite(); db.masterDataDao().deleteTailor(row) }
suspend fun Repo.saveInspector(row: Inspector) { LicenceGate.checkWrite(); db.masterDataDao().upsertInspector(row) }
suspend fun Repo.deleteInspector(row: Inspector) { LicenceGate.checkWrite(); db.masterDataDao().deleteInspector(row) }
suspend fun Repo.saveStaff(row: Staff) { LicenceGate.checkWrite(); db.masterDataDao().upsertStaff(row) }
suspend fun Repo.deleteStaff(row: Staff) { LicenceGate.checkWrite(); db.masterDataDao().deleteStaff(row) }
suspend fun Repo.saveWorkCost(row: WorkCost) { LicenceGate.checkWrite(); db.catalogDao().upsertWorkCost(row) }
suspend fun Repo.deleteWorkCost(row: WorkCost) { LicenceGate.checkWrite(); db.catalogDao().deleteWorkCost(row) }
