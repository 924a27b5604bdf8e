package com.brarirex.data.repo

import com.brarirex.data.PersonEdit
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.CustomerInstallment
import com.brarirex.data.entities.CustomerMeasurement
import com.brarirex.data.entities.Order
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

/** The customer with [id], or null when there is none. */
suspend fun Repo.customer(id: Long): Customer? = db.masterDataDao().observeCustomers().first().firstOrNull { it.id == id }

/**
 * Gives the customer [id] a new [name], [phone] and [address]. A new name must be free among the
 * customers and the ledger's parties, since two accounts are never merged; the customer's orders,
 * installments and account lines move to the new name with them.
 */
suspend fun Repo.editCustomer(id: Long, name: String, phone: String, address: String): PersonEdit {
    val to = name.trim()
    if (to.isEmpty()) return PersonEdit.BLANK
    LicenceGate.checkWrite()
    return db.atomic {
        val old = customer(id) ?: return@atomic PersonEdit.MISSING
        if (to != old.name) {
            val others = db.masterDataDao().observeCustomers().first().filter { it.id != id }.map { it.name } +
                db.ledgerDao().observeParties().first().filter { it.type == "CUSTOMER" && it.name != old.name }.map { it.name }
            if (NameMatch.exact(to, others) != null) return@atomic PersonEdit.NAME_TAKEN
            db.ledgerDao().observeParties().first().filter { it.type == "CUSTOMER" && it.name == old.name }
                .forEach { db.ledgerDao().upsertParty(it.copy(name = to)) }
            db.ledgerDao().renameEntries("CUSTOMER", old.name, to)
            db.orderDao().observeAll().first().filter { it.customerName == old.name }
                .forEach { db.orderDao().update(it.copy(customerName = to)) }
            db.customerInstallmentDao().observeFor(old.name).first().forEach {
                db.customerInstallmentDao().delete(it)
                db.customerInstallmentDao().insert(it.copy(customerName = to))
            }
        }
        db.masterDataDao().upsertCustomer(old.copy(name = to, phone = phone.trim().ifEmpty { null }, address = address.trim()))
        PersonEdit.DONE
    }
}

/** Removes the customer [id] and their measurements, unless orders or account lines stand under their name. */
suspend fun Repo.deleteCustomer(id: Long): PersonEdit {
    LicenceGate.checkWrite()
    return db.atomic {
        val c = customer(id) ?: return@atomic PersonEdit.MISSING
        val name = c.name.trim()
        val history = db.orderDao().observeAll().first().any { it.customerName.trim() == name } ||
            db.ledgerDao().observeEntries().first().any { it.partyType == "CUSTOMER" && it.partyName.trim() == name }
        if (history) return@atomic PersonEdit.HAS_HISTORY
        db.customerMeasurementDao().deleteForCustomer(id)
        db.masterDataDao().deleteCustomer(c)
        PersonEdit.DONE
    }
}

/** Plans a payment of [amount] by the customer [name], due at [dueDate]. */
suspend fun Repo.addInstallment(name: String, amount: Long, dueDate: Long, note: String) {
    require(amount > 0) { "مبلغ باید بیشتر از صفر باشد." }
    LicenceGate.checkWrite()
    db.customerInstallmentDao().insert(CustomerInstallment(customerName = name.trim(), amount = amount, dueDate = dueDate, note = note.trim()))
}

suspend fun Repo.deleteInstallment(plan: CustomerInstallment) {
    LicenceGate.checkWrite()
    db.customerInstallmentDao().delete(plan)
}

/** Records the customer [customerId]'s measurement [label] as [value]. */
suspend fun Repo.saveMeasurement(customerId: Long, label: String, value: String) {
    require(label.isNotBlank()) { "نامِ اندازه خالی است." }
    LicenceGate.checkWrite()
    db.customerMeasurementDao().upsert(CustomerMeasurement(customerId = customerId, label = label.trim(), value = value.trim()))
}

suspend fun Repo.deleteMeasurement(id: Long) {
    LicenceGate.checkWrite()
    db.customerMeasurementDao().deleteById(id)
}

/** Saves the order's changed [order] row (design, pieces, customer). */
suspend fun Repo.updateOrder(order: Order) {
    LicenceGate.checkWrite()
    db.orderDao().update(order)
}

/**
 * Removes [order] with its fabrics, work items and photos rows; its account lines stay and stop
 * counting (see [com.brarirex.data.CustomerCredit.recognized]).
 */
suspend fun Repo.deleteOrder(order: Order) {
    LicenceGate.checkWrite()
    val id = order.id.toString()
    db.atomic {
        db.orderFabricDao().deleteForOrder(id)
        db.orderWorkItemDao().deleteForOrder(id)
        db.orderPhotoDao().deleteForOrder(id)
        db.orderDao().delete(order)
    }
}
