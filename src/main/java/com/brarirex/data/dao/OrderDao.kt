package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.brarirex.data.entities.Order
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.Flow

@Dao
interface OrderDao {
    /**
     * Newest orders first.
     */
    @Query("SELECT * FROM orders ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<Order>>

    @Query("SELECT * FROM orders WHERE id = :id")
    suspend fun getById(id: Uuid): Order?

    @Query("SELECT * FROM orders WHERE id = :id")
    fun observeById(id: Uuid): Flow<Order?>

    @Query("SELECT * FROM orders WHERE status = :status ORDER BY createdAt DESC")
    fun observeByStatus(status: String): Flow<List<Order>>

    /**
     * REPLACE means an existing id has its row overwritten rather than the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(order: Order)

    /**
     * Matches by primary key; if no row has that id, nothing changes.
     */
    @Update
    suspend fun update(order: Order)

    @Delete
    suspend fun delete(order: Order)

    @Query("DELETE FROM orders")
    suspend fun deleteAll()

    /**
     * since is inclusive: an order created exactly at since is counted.
     */
    @Query("SELECT COUNT(*) FROM orders WHERE createdAt >= :since")
    suspend fun countCreatedSince(since: Long): Int

    /**
     * Production rows for orders in cutting or in progress, joined with their fabric and
     * variant details.
     */
    @Transaction
    @Query(
        """
        SELECT wi.area AS area,
               o.id    AS orderId,
               o.billRef AS billRef,
               o.customerName AS customerName,
               o.salesman AS salesman,
               o.deliveryDate AS deliveryDate,
               f.fabricSku AS fabricSku,
               wi.designCode AS designCode,
               wi.stepCode AS stepCode,
               v.color AS color,
               v.size AS size,
               f.meters AS meters,
               COALESCE(f.pieceCount, 1) AS pieces,
               ROUND(f.meters / NULLIF(COALESCE(f.pieceCount,1), 0), 1) AS metersPerPiece,
               (SELECT fc.costAfn FROM fabric_costs fc WHERE fc.sku = f.fabricSku LIMIT 1) AS costLabel,
               (SELECT fc.costAfn * COALESCE(f.pieceCount,1) FROM fabric_costs fc WHERE fc.sku = f.fabricSku LIMIT 1) AS cost
        FROM order_work_items wi
        JOIN orders o ON o.id = wi.orderId
        JOIN order_items it ON it.id = wi.orderItemId
        JOIN order_fabrics f ON f.orderItemId = it.id
        JOIN variants v ON v.id = it.variantId
        WHERE o.status IN ('CUTTING','IN_PROGRESS')
        ORDER BY wi.area, o.deliveryDate, o.id, f.formula, wi.stepCode
        """,
    )
    /**
     * Covers only orders in CUTTING or IN_PROGRESS, one row per work item and fabric of its order
     * item. A null pieceCount counts as 1, so 7.5 meters over 3 pieces gives metersPerPiece 2.5,
     * and cost is costAfn times pieces. A pieceCount of 0 yields a null metersPerPiece instead of
     * a division error.
     */
    fun observeDesignProduction(): Flow<List<DesignProduction>>
}
