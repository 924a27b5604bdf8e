/*
 * Room DAO that inserts documents, streams them newest first by at, and sets a document's number
 * later by its id.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brarirex.data.entities.Document
import kotlinx.coroutines.flow.Flow

@Dao
interface DocumentDao {
    /**
     * Returns the new row's id, which setNumber uses to fill in the number afterward.
     */
    @Insert
    suspend fun insert(doc: Document): Long

    @Query("SELECT * FROM documents ORDER BY at DESC")
    fun observeAll(): Flow<List<Document>>

    @Query("UPDATE documents SET number = :number WHERE id = :id")
    suspend fun setNumber(id: Long, number: String)
}
