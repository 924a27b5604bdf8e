/*
 * Declares, for each of four tables, a list observed in name order, an upsert and a delete. The
 * four groups share no state and need no particular order of calls.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.Inspector
import com.brarirex.data.entities.Staff
import com.brarirex.data.entities.Tailor
import kotlinx.coroutines.flow.Flow

/**
 * The people the workshop deals with. Each upsert returns the new row id, or -1 when a row with
 * that id was updated instead.
 */
@Dao
interface MasterDataDao {
    @Query("SELECT * FROM tailors ORDER BY name")
    fun observeTailors(): Flow<List<Tailor>>
    @Upsert suspend fun upsertTailor(row: Tailor): Long
    /**
     * Deletes match on the primary key alone, so a row carrying only the right id still removes
     * the stored one, and an unknown id removes nothing.
     */
    @Delete suspend fun deleteTailor(row: Tailor)

    @Query("SELECT * FROM inspectors ORDER BY name")
    fun observeInspectors(): Flow<List<Inspector>>
    @Upsert suspend fun upsertInspector(row: Inspector): Long
    @Delete suspend fun deleteInspector(row: Inspector)

    @Query("SELECT * FROM customers ORDER BY name")
    fun observeCustomers(): Flow<List<Customer>>
    @Upsert suspend fun upsertCustomer(row: Customer): Long
    @Delete suspend fun deleteCustomer(row: Customer)

    @Query("SELECT * FROM staff ORDER BY name")
    fun observeStaff(): Flow<List<Staff>>
    @Upsert suspend fun upsertStaff(row: Staff): Long
    @Delete suspend fun deleteStaff(row: Staff)
}
