/*
 * Declares Room access to salary_payments: two Flows sorted newest first by at, one for all rows
 * and one per employee, plus suspend insert, lookup and delete by id.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brarirex.data.entities.SalaryPayment
import kotlinx.coroutines.flow.Flow

@Dao
interface SalaryDao {
    @Query("SELECT * FROM salary_payments ORDER BY at DESC")
    fun observeAll(): Flow<List<SalaryPayment>>

    @Query("SELECT * FROM salary_payments WHERE employee = :employee ORDER BY at DESC")
    fun observeForEmployee(employee: String): Flow<List<SalaryPayment>>

    /**
     * With the default abort conflict strategy, an id of 0 is bound as NULL so SQLite assigns the
     * key, and that new id is returned.
     */
    @Insert
    suspend fun insert(payment: SalaryPayment): Long

    @Query("SELECT * FROM salary_payments WHERE id = :id") suspend fun getById(id: Long): SalaryPayment?
    @Query("DELETE FROM salary_payments WHERE id = :id") suspend fun deleteById(id: Long)
}
