/*
 * Gives Room access to the orders table: streams of all orders, of one order or of one status,
 * sorted newest createdAt first, plus writes and two aggregates. The Flow methods emit again after
 * each change to the table, while the suspend methods run once.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.brarirex.data.entities.Order
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.Flow

@Dao
interface OrderDao {
    @Query("SELECT * FROM orders ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<Order>>

    @Query("SELECT * FROM orders WHERE id = :id")
    suspend fun getById(id: Uuid): Order?

    @Query("SELECT * FROM orders WHERE id = :id")
    fun observeById(id: Uuid): Flow<Order?>

    @Query("SELECT * FROM orders WHERE status = :status ORDER BY createdAt DESC")
    fun observeByStatus(status: String): Flow<List<Order>>

    /**
     * With REPLACE, inserting an order whose key already exists overwrites that row instead of
     * throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(order: Order)

    @Update
    suspend fun update(order: Order)

    @Delete
    suspend fun delete(order: Order)

    @Query("DELETE FROM orders")
    suspend fun deleteAll()

    /**
     * since is compared directly with createdAt, so it must use the same Long time unit.
     */
    @Query("SELECT COUNT(*) FROM orders WHERE createdAt >= :since")
    suspend fun countCreatedSince(since: Long): Int

    /**
     * Pieces ordered per design title, summed over all orders.
     */
    @Query("SELECT designTitle AS title, SUM(qty) AS total FROM orders GROUP BY designTitle")
    fun observeDesignProduction(): Flow<List<DesignProduction>>
}
