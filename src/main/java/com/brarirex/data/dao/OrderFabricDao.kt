/*
 * Stores the fabric rows of each order, keyed by an orderId string, and returns them sorted by id,
 * either once or as a stream.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brarirex.data.entities.OrderFabric
import kotlinx.coroutines.flow.Flow

@Dao
interface OrderFabricDao {
    /**
     * Rows come in the order they were written.
     */
    @Query("SELECT * FROM order_fabrics WHERE orderId = :orderId ORDER BY id")
    suspend fun listForOrder(orderId: String): List<OrderFabric>

    @Query("SELECT * FROM order_fabrics WHERE orderId = :orderId ORDER BY id")
    fun observeForOrder(orderId: String): Flow<List<OrderFabric>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<OrderFabric>)

    /**
     * Calling this before insertAll replaces an order's whole fabric list rather than adding to
     * it.
     */
    @Query("DELETE FROM order_fabrics WHERE orderId = :orderId")
    suspend fun deleteForOrder(orderId: String)
}
