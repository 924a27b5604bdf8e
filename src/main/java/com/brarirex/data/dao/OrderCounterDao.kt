/*
 * Reads and replaces the single counter row with id 1. upsert replaces a conflicting row instead
 * of failing, and get returns null until that row exists.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brarirex.data.entities.OrderCounter

@Dao
interface OrderCounterDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(counter: OrderCounter)

    @Query("SELECT * FROM OrderCounter WHERE id = 1")
    suspend fun get(): OrderCounter?
}
