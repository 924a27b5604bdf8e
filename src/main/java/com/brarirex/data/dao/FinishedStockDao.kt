package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import androidx.room.Upsert
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.entities.FinishedStock
import kotlinx.coroutines.flow.Flow

/** Finished goods on hand and their sales. */
@Dao
interface FinishedStockDao {
    @Query("SELECT * FROM finished_stock ORDER BY name, size")
    fun observeStock(): Flow<List<FinishedStock>>

    /** Returns the new row id, or -1 when a row with that id was updated instead. */
    @Upsert
    suspend fun upsertStock(row: FinishedStock): Long

    @Delete
    suspend fun deleteStock(row: FinishedStock)

    @Query("SELECT * FROM finished_sales ORDER BY createdAt DESC")
    fun observeSales(): Flow<List<FinishedSale>>

    @Insert
    suspend fun insertSale(sale: FinishedSale)

    @Update
    suspend fun updateSale(sale: FinishedSale)
}
