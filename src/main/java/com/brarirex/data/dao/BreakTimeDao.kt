/*
 * Room data-access interface for break windows: observeAll streams every window in time-of-day
 * order, and the suspend queries read enabled windows, single rows and counts on demand.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import com.brarirex.data.entities.BreakTime
import kotlinx.coroutines.flow.Flow

@Dao
interface BreakTimeDao {
    @Update
    suspend fun update(row: BreakTime)

    /**
     * Inserts the row, or updates it when its primary key already exists; returns a Long.
     */
    @Upsert
    suspend fun upsert(row: BreakTime): Long

    @Delete
    suspend fun delete(row: BreakTime)

    /**
     * Sorting by hour and then minute keeps a day's windows in clock order, e.g. 9:45 before
     * 10:00.
     */
    @Query("SELECT * FROM break_times ORDER BY hour ASC, minute ASC")
    fun observeAll(): Flow<List<BreakTime>>

    // Enabled break windows only.
    @Query("SELECT * FROM break_times WHERE enabled = 1")
    suspend fun listEnabled(): List<BreakTime>

    // Null when absent.
    @Query("SELECT * FROM break_times WHERE id = :id")
    suspend fun getById(id: Long): BreakTime?

    // How many break windows exist.
    @Query("SELECT COUNT(*) FROM break_times")
    suspend fun count(): Int

    // How many breaks are enabled.
    @Query("SELECT COUNT(*) FROM break_times WHERE enabled = 1")
    suspend fun insideCount(): Int
}
