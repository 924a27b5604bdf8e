/*
 * Declares Room access to recurring_expenses: a Flow of the whole table ordered by id, and suspend
 * calls to upsert, delete, set a row's lastPostedYm, and fetch rows by id or by the enabled and
 * dayOfMonth filter.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brarirex.data.entities.RecurringExpense
import kotlinx.coroutines.flow.Flow

@Dao
interface RecurringExpenseDao {
    @Query("SELECT * FROM recurring_expenses ORDER BY id")
    fun observeAll(): Flow<List<RecurringExpense>>

    /**
     * REPLACE removes any row with the same key before inserting, and the returned Long is the
     * inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(row: RecurringExpense): Long
    @Delete suspend fun delete(row: RecurringExpense)
    @Query("UPDATE recurring_expenses SET lastPostedYm = :ym WHERE id = :id") suspend fun markPosted(id: Long, ym: Int)
    @Query("SELECT * FROM recurring_expenses WHERE enabled = 1 AND dayOfMonth <= :ym")
    suspend fun dueFor(ym: Int): List<RecurringExpense>
    @Query("SELECT * FROM recurring_expenses WHERE id = :id") suspend fun byId(id: Long): RecurringExpense?
}
