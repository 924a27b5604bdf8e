package com.brarirex.data.repo

import com.brarirex.data.entities.Customer
import com.brarirex.licence.LicenceGate
import com.brarirex.util.NameMatch
import kotlinx.coroutines.flow.first

/**
 * Adds a customer under [name] (trimmed) with [phone] and [address]. A name already on the list is
 * refused, since customers are unique by name.
 */
suspend fun Repo.addCustomer(name: String, phone: String, address: String): Long {
    val who = name.trim()
    require(who.isNotEmpty()) { "نام مشتری خالی است." }
    LicenceGate.checkWrite()
    return db.atomic {
        val known = db.masterDataDao().observeCustomers().first()
        require(NameMatch.exact(who, known.map { it.name }) == null) { "مشتری‌ای به این نام هست." }
        db.masterDataDao().upsertCustomer(Customer(name = who, phone = phone.trim().ifEmpty { null }, address = address.trim()))
    }
}
