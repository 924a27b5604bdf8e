package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brarirex.data.entities.AuditLog
import kotlinx.coroutines.flow.Flow

/**
 * Ties on timestamp are broken by id, so entries written with the same timestamp keep a stable
 * newest-first order. MIN over no rows yields NULL, hence firstAt's nullable result.
 */
@Dao
interface AuditDao {
    /** Appends one entry. */
    @Insert
    suspend fun insert(row: AuditLog)

    /** Newest entries first. */
    @Query("SELECT * FROM audit_log ORDER BY at DESC, id DESC")
    fun observeRecent(): Flow<List<AuditLog>>

    /** Timestamp of the earliest [action] entry, or null if it never happened. */
    @Query("SELECT MIN(at) FROM audit_log WHERE action = :action")
    suspend fun firstAt(action: String): Long?
}
