/*
 * Declares the sewing_assignments queries: per-order reads, a live in-progress list, lookups by
 * id, and deletes by id or by order.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.brarirex.data.entities.SewingAssignment
import kotlinx.coroutines.flow.Flow

/** Pieces handed to tailors; an assignment is in progress while its status is SEWING. */
@Dao
interface SewingAssignmentDao {
    /**
     * Returns the new row's id. With the default conflict strategy, a duplicate key makes the
     * insert fail.
     */
    @Insert
    suspend fun insert(assignment: SewingAssignment): Long

    /**
     * Matches the stored row by primary key, and if none matches, nothing is written.
     */
    @Update
    suspend fun update(assignment: SewingAssignment)

    @Query("SELECT * FROM sewing_assignments WHERE orderId = :orderId ORDER BY createdAt ASC")
    fun observeForOrder(orderId: String): Flow<List<SewingAssignment>>

    /**
     * Has no ORDER BY, so row order is left to SQLite, unlike observeForOrder.
     */
    @Query("SELECT * FROM sewing_assignments WHERE orderId = :orderId")
    suspend fun listForOrder(orderId: String): List<SewingAssignment>

    /**
     * The literal 'SEWING' must equal the status text as stored, and any other spelling drops rows
     * from this list.
     */
    @Query("SELECT * FROM sewing_assignments WHERE status = 'SEWING' ORDER BY createdAt ASC")
    fun observeInProgress(): Flow<List<SewingAssignment>>

    @Query("SELECT * FROM sewing_assignments ORDER BY createdAt ASC")
    fun observeAll(): Flow<List<SewingAssignment>>

    @Query("SELECT * FROM sewing_assignments WHERE id = :id")
    suspend fun getById(id: Long): SewingAssignment?

    @Query("DELETE FROM sewing_assignments WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM sewing_assignments WHERE orderId = :orderId")
    suspend fun deleteForOrder(orderId: String)
}
