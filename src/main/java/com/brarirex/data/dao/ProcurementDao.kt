/*
 * Declares the queries over purchase_invoices and purchase_items. Item reads tie back to invoices
 * through invoiceId, and the Flow methods re-emit whenever the tables they read change.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brarirex.data.entities.PurchaseInvoice
import com.brarirex.data.entities.PurchaseItem
import kotlinx.coroutines.flow.Flow

/** Purchase invoices, their items, and the prices paid over time. */
@Dao
interface ProcurementDao {
    /**
     * With no conflict strategy given, inserting an invoice whose key already exists fails rather
     * than replacing it.
     */
    @Insert
    suspend fun insertInvoice(invoice: PurchaseInvoice)

    @Insert
    suspend fun insertItems(items: List<PurchaseItem>)

    @Query("SELECT * FROM purchase_invoices ORDER BY createdAt DESC")
    fun observeInvoices(): Flow<List<PurchaseInvoice>>

    @Query("SELECT * FROM purchase_items WHERE invoiceId = :invoiceId ORDER BY id ASC")
    fun observeItems(invoiceId: String): Flow<List<PurchaseItem>>

    /**
     * Returns the items of every invoice carrying the code, in item id order. An unknown code
     * gives an empty list.
     */
    @Query("SELECT i.* FROM purchase_items i JOIN purchase_invoices v ON i.invoiceId = v.id WHERE v.code = :code ORDER BY i.id ASC")
    suspend fun itemsByInvoiceCode(code: String): List<PurchaseItem>

    /**
     * The aliases must match PurchasePrice's fields, and at carries the invoice's createdAt. Rows
     * come newest first, capped at 2000 item rows.
     */
    @Query("SELECT i.name AS name, i.unit AS unit, i.unitPrice AS unitPrice, v.createdAt AS at FROM purchase_items i JOIN purchase_invoices v ON i.invoiceId = v.id ORDER BY v.createdAt DESC LIMIT 2000")
    fun observePriceHistory(): Flow<List<PurchasePrice>>

    @Query("SELECT * FROM purchase_invoices WHERE code = :code LIMIT 1")
    suspend fun invoiceByCode(code: String): PurchaseInvoice?
}
