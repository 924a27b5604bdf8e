/*
 * Room DAO for quality-check records: one insert, plus two live queries that re-emit whenever
 * qc_records changes, either for one order or across all orders.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.brarirex.data.entities.QcRecord

import kotlinx.coroutines.flow.Flow

@Dao
interface QcRecordDao {
    /**
     * With no onConflict set, Room aborts on a key clash, so a duplicate record throws instead of
     * replacing.
     */
    @Insert
    suspend fun insert(record: QcRecord)

    /** Records for one order, newest first. */
    @Query("SELECT * FROM qc_records WHERE orderId = :orderId ORDER BY createdAt DESC")
    fun observeForOrder(orderId: String): Flow<List<QcRecord>>

    /** All records, newest first. */
    @Query("SELECT * FROM qc_records ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<QcRecord>>
}
