/*
 * Room DAO for customer installment plans that inserts and deletes rows and observes them earliest
 * due date first, for one customer name or for all.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.brarirex.data.entities.CustomerInstallment
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomerInstallmentDao {
    @Insert
    suspend fun insert(row: CustomerInstallment)

    @Delete
    suspend fun delete(row: CustomerInstallment)

    /**
     * The name must match exactly, so differently spelled names give separate lists.
     */
    @Query("SELECT * FROM customer_installments WHERE customerName = :name ORDER BY dueDate ASC")
    fun observeFor(name: String): Flow<List<CustomerInstallment>>

    // All plans in one query.
    @Query("SELECT * FROM customer_installments ORDER BY dueDate ASC")
    fun observeAll(): Flow<List<CustomerInstallment>>
}
