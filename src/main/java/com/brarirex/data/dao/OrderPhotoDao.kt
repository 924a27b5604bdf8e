/*
 * Keeps photo rows linked to orders by an orderId string and streams them newest first, either for
 * all orders or for one order.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brarirex.data.entities.OrderPhoto
import kotlinx.coroutines.flow.Flow

@Dao
interface OrderPhotoDao {
    @Query("SELECT * FROM order_photos ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<OrderPhoto>>

    /**
     * The newest photos come first.
     */
    @Query("SELECT * FROM order_photos WHERE orderId = :orderId ORDER BY createdAt DESC")
    fun observeForOrder(orderId: String): Flow<List<OrderPhoto>>

    /**
     * Returns the rowid of the written row. With REPLACE, a conflicting row is removed first and
     * then the new one is inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(row: OrderPhoto): Long

    @Delete
    suspend fun delete(row: OrderPhoto)

    @Query("DELETE FROM order_photos WHERE orderId = :orderId")
    suspend fun deleteForOrder(orderId: String)
}
