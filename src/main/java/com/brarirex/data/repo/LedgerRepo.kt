package com.brarirex.data.repo

import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.JournalLine
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Party
import com.brarirex.licence.LicenceGate
import com.brarirex.util.NameMatch
import com.brarirex.util.nowMillis
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** The refType of a line entered by hand in a party's account; no cash moves with it. */
internal const val REF_MANUAL = "MANUAL"

fun Repo.observeJournalLines(): Flow<List<JournalLine>> = db.journalDao().observeLines()

/**
 * Enters [amount] by hand in the account of the party [name] of [type]: a payment to them is a
 * debit, a receipt from them a credit. A party not known yet is created, and a new customer also
 * joins the customers list.
 */
suspend fun Repo.addLedgerEntry(type: String, name: String, amount: Long, isPayment: Boolean, note: String, now: Long = nowMillis()) {
    require(amount > 0) { "مبلغ باید بیشتر از صفر باشد." }
    val party = name.trim()
    require(party.isNotEmpty()) { "نام طرف خالی است." }
    LicenceGate.checkWrite()
    db.atomic {
        val known = NameMatch.exact(party, db.ledgerDao().observeParties().first().filter { it.type == type }.map { it.name })
        val who = known ?: party
        if (known == null) {
            db.ledgerDao().upsertParty(Party(name = who, type = type, createdAt = now))
            if (type == "CUSTOMER" && db.masterDataDao().observeCustomers().first().none { it.name == who }) {
                db.masterDataDao().upsertCustomer(Customer(name = who))
            }
        }
        db.ledgerDao().insertEntry(
            LedgerEntry(
                partyType = type, partyName = who, debit = if (isPayment) amount else 0, credit = if (isPayment) 0 else amount,
                refType = REF_MANUAL, refId = "", note = note, at = now,
            ),
        )
    }
}
