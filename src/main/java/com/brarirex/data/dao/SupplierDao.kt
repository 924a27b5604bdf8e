/*
 * Declares SupplierLedger storage as a suspend insert and a Flow of all rows.
 */
package com.brarirex.data.dao

import com.brarirex.data.entities.SupplierLedger

import kotlinx.coroutines.flow.Flow

interface SupplierDao {
    suspend fun insert(row: SupplierLedger)

    fun observeAll(): Flow<List<SupplierLedger>>
}
