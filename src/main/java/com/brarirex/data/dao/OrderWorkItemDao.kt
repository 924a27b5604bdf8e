/*
 * Stores work items per order, keyed by an orderId string, and streams them sorted by id.
 * insertAll overwrites rows whose keys already exist, and deleteForOrder clears the items of one
 * order.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brarirex.data.entities.OrderWorkItem
import kotlinx.coroutines.flow.Flow

@Dao
interface OrderWorkItemDao {
    @Query("SELECT * FROM order_work_items WHERE orderId = :orderId ORDER BY id")
    fun observeForOrder(orderId: String): Flow<List<OrderWorkItem>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<OrderWorkItem>)

    @Query("DELETE FROM order_work_items WHERE orderId = :orderId")
    suspend fun deleteForOrder(orderId: String)
}
