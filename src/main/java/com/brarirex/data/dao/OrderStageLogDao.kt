/*
 * Appends status-change records for orders and streams one order's records oldest first by their
 * at timestamp.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brarirex.data.entities.OrderStageLog
import kotlinx.coroutines.flow.Flow

@Dao
interface OrderStageLogDao {
    @Query("SELECT * FROM order_stage_logs WHERE orderId = :orderId ORDER BY at ASC")
    fun observeForOrder(orderId: String): Flow<List<OrderStageLog>>

    /**
     * This insert has no conflict strategy, so a duplicate key aborts the insert and throws.
     */
    @Insert
    suspend fun insert(log: OrderStageLog)
}
