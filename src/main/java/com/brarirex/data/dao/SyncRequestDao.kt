/*
 * Declares the queries over sync_requests: single-row inserts and updates, live views of recent
 * and pending rows, and lookups by id, client key and worker.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.brarirex.data.entities.SyncRequest
import kotlinx.coroutines.flow.Flow

/** Requests filed from paired phones, waiting for or past their review. */
@Dao
interface SyncRequestDao {
    @Insert
    suspend fun insert(row: SyncRequest): Long

    @Update
    suspend fun update(row: SyncRequest)

    @Query("SELECT * FROM sync_requests ORDER BY createdAt DESC LIMIT 200")
    fun observeAll(): Flow<List<SyncRequest>>

    /**
     * Lists pending requests oldest first, so the earliest one filed is at the top. The status
     * literal must match the stored text.
     */
    @Query("SELECT * FROM sync_requests WHERE status = 'PENDING' ORDER BY createdAt ASC")
    fun observePending(): Flow<List<SyncRequest>>

    /**
     * Emits a fresh count each time sync_requests changes, including when an update moves a row
     * out of PENDING.
     */
    @Query("SELECT COUNT(*) FROM sync_requests WHERE status = 'PENDING'")
    fun observePendingCount(): Flow<Int>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM sync_requests WHERE id = :id")
    suspend fun getById(id: Long): SyncRequest?

    @Query("SELECT * FROM sync_requests WHERE clientKey = :key")
    suspend fun getByClientKey(key: String): SyncRequest?

    @Query("SELECT * FROM sync_requests WHERE worker = :worker ORDER BY createdAt DESC LIMIT :limit")
    suspend fun recentFor(worker: String, limit: Int): List<SyncRequest>
}
