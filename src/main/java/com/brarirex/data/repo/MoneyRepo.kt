package com.brarirex.data.repo

import com.brarirex.data.dao.AccountBalance
import com.brarirex.data.dao.PartyBalance
import com.brarirex.data.entities.AuditLog
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.Document
import com.brarirex.data.entities.JournalEntry
import com.brarirex.data.entities.JournalLine
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Party
import com.brarirex.data.entities.RecurringExpense
import com.brarirex.data.entities.SalaryPayment
import com.brarirex.data.entities.TailorWage
import com.brarirex.data.entities.Transaction
import com.brarirex.licence.LicenceGate
import com.brarirex.util.NameMatch
import com.brarirex.util.nowMillis
import com.brarirex.util.randomUuid
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** The refType of a ledger row written by a hand-entered payment or receipt; refId is its transaction id. */
internal const val REF_CASH = "CASH"

/** The refType of a supplier's accrual for an order's work cost bought on credit; refId is the order code. */
internal const val REF_WORK_COST = "WORK_COST"

/** Party types that take no ledger account: money paid to them is an expense. */
internal const val PARTY_EXPENSE = "EXPENSE"

/**
 * The double-entry accounts: the three money boxes under their [com.brarirex.data.entities.Transaction.source]
 * names, and the others by their use.
 */
object Accounts {
    const val CAPITAL = "CAPITAL"
    const val RECEIVABLE = "RECEIVABLE"
    const val PAYABLE = "PAYABLE"
    const val SALARY = "SALARY"
    const val WAGES = "WAGES"
    const val EXPENSE = "EXPENSE"

    fun label(code: String): String = when (code) {
        "WALLET" -> "صندوق"
        "BANK" -> "بانک"
        "PROFIT" -> "صندوق سود"
        CAPITAL -> "سرمایه"
        RECEIVABLE -> "طلب از مشتریان"
        PAYABLE -> "حساب طرف‌ها"
        SALARY -> "هزینهٔ حقوق"
        WAGES -> "هزینهٔ کارمزد خیاط"
        EXPENSE -> "هزینه‌ها"
        else -> code
    }

    /** The account a party's money goes through: customers owe, everyone else is settled with. */
    fun ofParty(type: String): String = when (type) {
        "CUSTOMER" -> RECEIVABLE
        PARTY_EXPENSE -> EXPENSE
        else -> PAYABLE
    }
}

fun Repo.observeTransactions(): Flow<List<Transaction>> = db.financeDao().observeTx()

fun Repo.observeParties(): Flow<List<Party>> = db.ledgerDao().observeParties()

fun Repo.observePartyBalances(): Flow<List<PartyBalance>> = db.ledgerDao().observeBalances()

fun Repo.observeLedgerEntries(): Flow<List<LedgerEntry>> = db.ledgerDao().observeEntries()

fun Repo.observeJournal(): Flow<List<JournalEntry>> = db.journalDao().observeEntries()

fun Repo.observeAccountBalances(): Flow<List<AccountBalance>> = db.journalDao().observeBalances()

fun Repo.observeDocuments(): Flow<List<Document>> = db.documentDao().observeAll()

fun Repo.observeAudit(): Flow<List<AuditLog>> = db.auditDao().observeRecent()

fun Repo.observeTailorWages(): Flow<List<TailorWage>> = db.tailorWageDao().observeAll()

fun Repo.observePendingWages(): Flow<List<TailorWage>> = db.tailorWageDao().observePending()

fun Repo.observeSalaries(): Flow<List<SalaryPayment>> = db.salaryDao().observeAll()

fun Repo.observeRecurringExpenses(): Flow<List<RecurringExpense>> = db.recurringExpenseDao().observeAll()

/** One who did something, for the audit log. */
suspend fun Repo.audit(user: String, role: String, action: String, detail: String) {
    db.auditDao().insert(AuditLog(user = user, role = role, action = action, detail = detail))
}

/** A journal entry whose [debits] and [credits] (account to amount) must sum the same. */
private suspend fun Repo.post(memo: String, refType: String, refId: String, debits: List<Pair<String, Long>>, credits: List<Pair<String, Long>>, at: Long) {
    check(debits.sumOf { it.second } == credits.sumOf { it.second }) { "سند تراز نیست" }
    val id = db.journalDao().insertEntry(JournalEntry(memo = memo, refType = refType, refId = refId, at = at))
    db.journalDao().insertLines(
        debits.map { JournalLine(entryId = id, account = it.first, debit = it.second) } +
            credits.map { JournalLine(entryId = id, account = it.first, credit = it.second) },
    )
}

/** Issues a document numbered from its row id under [prefix]; returns the number. */
private suspend fun Repo.issue(prefix: String, type: String, party: String, amount: Long, refId: String, note: String, at: Long): String {
    val id = db.documentDao().insert(Document(number = "~" + randomUuid(), type = type, partyName = party, amount = amount, refId = refId, note = note, at = at))
    val number = "$prefix-$id"
    db.documentDao().setNumber(id, number)
    return number
}

/**
 * Pays [amount] to (or receives it from) the party [name] of [type] out of (into) the box [source]:
 * one cash row, the party's ledger line (a payment is a debit, a receipt a credit; expenses have no
 * account), the journal entry and the voucher. A party not known yet is created, and a new
 * customer also joins the customers list. Returns the voucher's number.
 */
suspend fun Repo.moveMoney(type: String, name: String, amount: Long, isPayment: Boolean, source: String, note: String, now: Long = nowMillis()): String {
    require(amount > 0) { "مبلغ باید بیشتر از صفر باشد." }
    val party = name.trim()
    require(party.isNotEmpty()) { "نام طرف خالی است." }
    LicenceGate.checkWrite()
    return db.atomic {
        val parties = db.ledgerDao().observeParties().first().filter { it.type == type }
        val known = NameMatch.exact(party, parties.map { it.name })
        val who = known ?: party
        if (known == null) {
            db.ledgerDao().upsertParty(Party(name = who, type = type, createdAt = now))
            if (type == "CUSTOMER" && db.masterDataDao().observeCustomers().first().none { it.name == who }) {
                db.masterDataDao().upsertCustomer(Customer(name = who))
            }
        }
        val tx = Transaction(type = if (isPayment) "OUT" else "IN", source = source, amount = amount, note = note.ifBlank { who }, category = CASH_MANUAL, createdAt = now)
        db.financeDao().insertTx(tx)
        if (type != PARTY_EXPENSE) {
            db.ledgerDao().insertEntry(
                LedgerEntry(
                    partyType = type, partyName = who, debit = if (isPayment) amount else 0, credit = if (isPayment) 0 else amount,
                    refType = REF_CASH, refId = tx.id.toString(), note = note, at = now,
                ),
            )
        }
        val account = Accounts.ofParty(type)
        val memo = (if (isPayment) "پرداخت به " else "دریافت از ") + who + (if (note.isBlank()) "" else " — $note")
        if (isPayment) post(memo, REF_CASH, tx.id.toString(), listOf(account to amount), listOf(source to amount), now)
        else post(memo, REF_CASH, tx.id.toString(), listOf(source to amount), listOf(account to amount), now)
        if (isPayment) issue("P", "PAYMENT", who, amount, tx.id.toString(), note, now)
        else issue("R", "RECEIPT", who, amount, tx.id.toString(), note, now)
    }
}

/** The owner puts [amount] of capital into the box [source]. */
suspend fun Repo.addCapital(amount: Long, source: String, note: String, now: Long = nowMillis()) {
    require(amount > 0) { "مبلغ باید بیشتر از صفر باشد." }
    LicenceGate.checkWrite()
    db.atomic {
        val tx = Transaction(type = "IN", source = source, amount = amount, note = note.ifBlank { "افزایش سرمایه" }, category = "CAPITAL", createdAt = now)
        db.financeDao().insertTx(tx)
        post("افزایش سرمایه", "CAPITAL", tx.id.toString(), listOf(source to amount), listOf(Accounts.CAPITAL to amount), now)
    }
}

/** Pays a staff member's salary for the month [periodKey]; returns the voucher's number. */
suspend fun Repo.paySalary(employee: String, amount: Long, periodKey: String, periodLabel: String, source: String, note: String, now: Long = nowMillis()): String {
    require(amount > 0) { "مبلغ باید بیشتر از صفر باشد." }
    LicenceGate.checkWrite()
    return db.atomic {
        val id = db.salaryDao().insert(SalaryPayment(employee = employee, amount = amount, periodKey = periodKey, periodLabel = periodLabel, source = source, note = note, at = now))
        db.financeDao().insertTx(Transaction(type = "OUT", source = source, amount = amount, note = "حقوق $periodLabel — $employee", category = "SALARY", createdAt = now))
        post("حقوق $periodLabel — $employee", "SALARY", id.toString(), listOf(Accounts.SALARY to amount), listOf(source to amount), now)
        issue("S", "SALARY", employee, amount, id.toString(), note, now)
    }
}

/** Pays a tailor every unsettled wage out of [source]; returns the sum paid, 0 when nothing was open. */
suspend fun Repo.settleTailorWages(tailorLabel: String, source: String, now: Long = nowMillis()): Long {
    LicenceGate.checkWrite()
    return db.atomic {
        val total = db.tailorWageDao().pendingList().filter { it.tailorLabel == tailorLabel }.sumOf { it.amount }
        if (total > 0) {
            val tx = Transaction(type = "OUT", source = source, amount = total, note = "کارمزد $tailorLabel", category = "WAGES", createdAt = now)
            db.financeDao().insertTx(tx)
            db.tailorWageDao().settleForTailor(tailorLabel, now)
            post("تسویهٔ کارمزد $tailorLabel", "WAGES", tx.id.toString(), listOf(Accounts.WAGES to total), listOf(source to total), now)
            issue("W", "WAGES", tailorLabel, total, tx.id.toString(), "", now)
        }
        total
    }
}

/** Books a monthly expense for the year-month [ym] once; false when it was already booked. */
suspend fun Repo.postRecurring(item: RecurringExpense, ym: Int, now: Long = nowMillis()): Boolean {
    LicenceGate.checkWrite()
    return db.atomic {
        val row = db.recurringExpenseDao().byId(item.id) ?: return@atomic false
        if (row.lastPostedYm >= ym) return@atomic false
        val tx = Transaction(type = "OUT", source = row.source, amount = row.amount, note = row.title, category = row.category.ifBlank { "RECURRING" }, createdAt = now)
        db.financeDao().insertTx(tx)
        db.recurringExpenseDao().markPosted(row.id, ym)
        post("هزینهٔ ثابت: ${row.title}", "RECURRING", tx.id.toString(), listOf(Accounts.EXPENSE to row.amount), listOf(row.source to row.amount), now)
        true
    }
}

suspend fun Repo.saveRecurring(row: RecurringExpense): Long {
    LicenceGate.checkWrite()
    return db.recurringExpenseDao().upsert(row)
}

suspend fun Repo.deleteRecurring(row: RecurringExpense) {
    LicenceGate.checkWrite()
    db.recurringExpenseDao().delete(row)
}

/** Enabled expenses whose day of the month has come by [day] (1–31). */
suspend fun Repo.recurringDueBy(day: Int): List<RecurringExpense> = db.recurringExpenseDao().dueFor(day)

/**
 * Orders whose work cost was bought on credit from a named payee but stands in no supplier's account,
 * with the amount each leaves out; a payee spelled as a known supplier can be joined to that supplier.
 * A production order names no payee: its work is the tailors', paid as their wages.
 */
fun unaccruedWorkCosts(orders: List<com.brarirex.data.entities.Order>, entries: List<LedgerEntry>): List<com.brarirex.data.entities.Order> {
    val accrued = entries.filter { it.partyType == "SUPPLIER" && it.refType == REF_WORK_COST }.map { it.refId }.toSet()
    return orders.filter { it.workCostSource == "CREDIT" && it.workCostPayee.isNotBlank() && it.workCost > 0 && it.orderCode !in accrued }
}

/** Books the missing supplier accruals of work costs whose payee matches a supplier; returns how many. */
suspend fun Repo.backfillSupplierAccruals(now: Long = nowMillis()): Int {
    LicenceGate.checkWrite()
    return db.atomic {
        val suppliers = db.ledgerDao().observeParties().first().filter { it.type == "SUPPLIER" }.map { it.name }
        val missing = unaccruedWorkCosts(db.orderDao().observeAll().first(), db.ledgerDao().observeEntries().first())
        var n = 0
        for (o in missing) {
            val who = NameMatch.exact(o.workCostPayee, suppliers) ?: continue
            db.ledgerDao().insertEntry(
                LedgerEntry(partyType = "SUPPLIER", partyName = who, credit = o.workCost, refType = REF_WORK_COST, refId = o.orderCode, note = "هزینهٔ کار ${o.orderCode}", at = now),
            )
            post("هزینهٔ کار ${o.orderCode} — $who", REF_WORK_COST, o.orderCode, listOf(Accounts.EXPENSE to o.workCost), listOf(Accounts.PAYABLE to o.workCost), now)
            n++
        }
        n
    }
}

/** Renames a supplier in the parties list and in every line of its account. */
suspend fun Repo.renameSupplier(old: String, new: String) {
    val to = new.trim()
    require(to.isNotEmpty()) { "نام تازه خالی است." }
    LicenceGate.checkWrite()
    db.atomic {
        val parties = db.ledgerDao().observeParties().first()
        require(parties.none { it.type == "SUPPLIER" && it.name == to }) { "فروشنده‌ای به این نام هست." }
        parties.firstOrNull { it.type == "SUPPLIER" && it.name == old }?.let { db.ledgerDao().upsertParty(it.copy(name = to)) }
        db.ledgerDao().renameEntries("SUPPLIER", old, to)
    }
}
