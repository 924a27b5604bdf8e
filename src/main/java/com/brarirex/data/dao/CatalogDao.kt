/*
 * Declares the calls for six catalog tables, with the same three for each table. There is a Flow
 * of all rows sorted by title that updates as the table changes, an upsert, and a delete that
 * matches the passed row by its primary key.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import com.brarirex.data.entities.DesignItem
import com.brarirex.data.entities.FabricColor
import com.brarirex.data.entities.FabricType
import com.brarirex.data.entities.GarmentDesign
import com.brarirex.data.entities.SizeItem
import com.brarirex.data.entities.WorkCost
import kotlinx.coroutines.flow.Flow

/**
 * The pick lists an order is made from. Each upsert returns the new row id, or -1 when a row with
 * that id was updated instead.
 */
@Dao
interface CatalogDao {
    @Query("SELECT * FROM fabric_types ORDER BY title")
    fun observeFabricTypes(): Flow<List<FabricType>>
    @Upsert suspend fun upsertFabricType(row: FabricType): Long
    /**
     * Deleting a row that is no longer in the table is not an error; nothing changes.
     */
    @Delete suspend fun deleteFabricType(row: FabricType)

    @Query("SELECT * FROM fabric_colors ORDER BY title")
    fun observeFabricColors(): Flow<List<FabricColor>>
    @Upsert suspend fun upsertFabricColor(row: FabricColor): Long
    @Delete suspend fun deleteFabricColor(row: FabricColor)

    @Query("SELECT * FROM sizes ORDER BY title")
    fun observeSizes(): Flow<List<SizeItem>>
    @Upsert suspend fun upsertSize(row: SizeItem): Long
    @Delete suspend fun deleteSize(row: SizeItem)

    @Query("SELECT * FROM design_items ORDER BY title")
    fun observeDesignItems(): Flow<List<DesignItem>>
    @Upsert suspend fun upsertDesignItem(row: DesignItem): Long
    @Delete suspend fun deleteDesignItem(row: DesignItem)

    /**
     * This table and GarmentDesign are named after their entity classes rather than in snake_case,
     * so queries must use these exact names.
     */
    @Query("SELECT * FROM WorkCost ORDER BY title")
    fun observeWorkCosts(): Flow<List<WorkCost>>
    @Upsert suspend fun upsertWorkCost(row: WorkCost): Long
    @Delete suspend fun deleteWorkCost(row: WorkCost)

    @Query("SELECT * FROM GarmentDesign ORDER BY title")
    fun observeGarmentDesigns(): Flow<List<GarmentDesign>>
    @Upsert suspend fun upsertGarmentDesign(row: GarmentDesign): Long
    @Delete suspend fun deleteGarmentDesign(row: GarmentDesign)
}
