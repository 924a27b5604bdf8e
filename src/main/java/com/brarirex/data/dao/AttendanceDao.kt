package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.brarirex.data.entities.AttendanceRecord
import kotlinx.coroutines.flow.Flow

@Dao
interface AttendanceDao {
    @Insert
    suspend fun insert(record: AttendanceRecord)

    /**
     * Matches the stored row by primary key; a record that was never inserted is not added, and
     * nothing changes.
     */
    @Update
    suspend fun update(record: AttendanceRecord)

    // Recent records, newest first.
    @Query("SELECT * FROM attendance ORDER BY createdAt DESC")
    fun observeRecent(): Flow<List<AttendanceRecord>>

    // The currently-open shift (clocked in, not out) for one employee, if any.
    @Query(
        "SELECT * FROM attendance WHERE employee = :employee AND checkOut IS NULL " +
            "ORDER BY createdAt DESC LIMIT 1"
    )
    /**
     * If several records for the employee lack a checkOut, only the newest is returned and the
     * older open ones are ignored. The name must match exactly.
     */
    suspend fun findOpen(employee: String): AttendanceRecord?

    // The employee's most recent record of any kind.
    @Query("SELECT * FROM attendance WHERE employee = :employee ORDER BY createdAt DESC LIMIT 1")
    suspend fun findLast(employee: String): AttendanceRecord?

    // All records on/after a date, newest first.
    @Query("SELECT * FROM attendance WHERE checkIn >= :since ORDER BY checkIn DESC, createdAt DESC")
    fun observeSince(since: Long): Flow<List<AttendanceRecord>>
}
