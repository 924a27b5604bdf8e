package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brarirex.data.entities.CuttingRecord
import kotlinx.coroutines.flow.Flow

@Dao
interface CuttingRecordDao {
    @Insert
    suspend fun insert(record: CuttingRecord)

    // All cutting entries for an order, newest first.
    @Query("SELECT * FROM cutting_records WHERE orderId = :orderId ORDER BY createdAt DESC")
    fun observeForOrder(orderId: String): Flow<List<CuttingRecord>>

    // Distinct non-blank cutter names, most-recent first.
    @Query(
        "SELECT cutter FROM cutting_records WHERE TRIM(cutter) <> '' " +
            "GROUP BY cutter ORDER BY MAX(createdAt) DESC"
    )
    /**
     * Grouping compares names exactly, so names differing in case or surrounding spaces appear as
     * separate entries.
     */
    fun observeCutters(): Flow<List<String>>
}
