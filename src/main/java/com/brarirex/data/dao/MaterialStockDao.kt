/*
 * Room data-access interface for material stock entries, each identified by a name and unit pair
 * that is matched ignoring case.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brarirex.data.entities.MaterialStock
import kotlinx.coroutines.flow.Flow

@Dao
interface MaterialStockDao {

    @Query("SELECT * FROM material_stock ORDER BY name COLLATE NOCASE ASC, unit COLLATE NOCASE ASC")
    fun observeAll(): Flow<List<MaterialStock>>

    /**
     * Matches regardless of case, so "Flour" in "KG" finds a stored "flour" in "kg".
     */
    @Query(
        "SELECT * FROM material_stock " +
            "WHERE name = :name COLLATE NOCASE AND unit = :unit COLLATE NOCASE LIMIT 1",
    )
    suspend fun find(name: String, unit: String): MaterialStock?

    @Query("SELECT * FROM material_stock WHERE amount <= minLevel")
    suspend fun lowStock(): List<MaterialStock>

    /**
     * REPLACE removes the conflicting row and inserts this one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(stock: MaterialStock)

    /** Edits a material entry's name/unit. */
    @Query("UPDATE material_stock SET name = :newName, unit = :newUnit, updatedAt = :at WHERE id = :id")
    suspend fun rename(id: Long, newName: String, newUnit: String, at: Long)

    @Query("DELETE FROM material_stock WHERE id = :id")
    suspend fun deleteById(id: Long)
}
