/*
 * Declares the tailor wage queries that Room implements: an insert that skips conflicting rows,
 * newest-first streams of all wages or only unsettled ones, a one-shot list of unsettled wages,
 * and a bulk update that marks one tailor's unsettled wages as settled.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brarirex.data.entities.TailorWage

import kotlinx.coroutines.flow.Flow

@Dao
interface TailorWageDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(wage: TailorWage)

    @Query("SELECT * FROM tailor_wages ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<TailorWage>>

    @Query("SELECT * FROM tailor_wages WHERE settled = 0 ORDER BY createdAt DESC")
    fun observePending(): Flow<List<TailorWage>>

    @Query("SELECT * FROM tailor_wages WHERE settled = 0")
    suspend fun pendingList(): List<TailorWage>

    @Query("UPDATE tailor_wages SET settled = 1, settledAt = :settledAt WHERE tailorLabel = :tailorLabel AND settled = 0")
    suspend fun settleForTailor(tailorLabel: String, settledAt: Long)
}
