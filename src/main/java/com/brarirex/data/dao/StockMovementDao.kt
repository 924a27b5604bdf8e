/*
 * Declares StockMovement storage: a suspend insert, a suspend rename returning an Int, and three
 * Flow reads keyed by name and unit, by a since value, or by nothing.
 */
package com.brarirex.data.dao

import com.brarirex.data.entities.StockMovement

import kotlinx.coroutines.flow.Flow

interface StockMovementDao {
    suspend fun insert(movement: StockMovement)

    fun observeForItem(name: String, unit: String): Flow<List<StockMovement>>

    fun observeRecent(): Flow<List<StockMovement>>

    fun observeSince(since: Long): Flow<List<StockMovement>>

    suspend fun rename(oldName: String, oldUnit: String, newName: String, newUnit: String): Int
}
