/*
 * Room DAO that appends customer payments and streams all of them, newest first.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brarirex.data.entities.CustomerPayment
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomerPaymentDao {
    @Insert
    suspend fun insert(payment: CustomerPayment)

    /**
     * id DESC orders payments that share a createdAt value.
     */
    @Query("SELECT * FROM customer_payments ORDER BY createdAt DESC, id DESC")
    fun observeAll(): Flow<List<CustomerPayment>>
}
