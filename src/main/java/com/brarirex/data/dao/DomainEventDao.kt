package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brarirex.data.entities.DomainEvent
import kotlinx.coroutines.flow.Flow

/** What happened, in order. */
@Dao
interface DomainEventDao {
    @Insert
    suspend fun insert(event: DomainEvent): Long

    /** Events of one type, oldest first, so a later event for an aggregate comes after earlier ones. */
    @Query("SELECT * FROM domain_events WHERE type = :type ORDER BY at ASC, id ASC")
    fun observeByType(type: String): Flow<List<DomainEvent>>

    /** For each aggregate, when an event of [type] was last recorded for it. */
    @Query("SELECT aggregateId AS id, MAX(at) AS at FROM domain_events WHERE type = :type GROUP BY aggregateId")
    fun observeStamps(type: String): Flow<List<EventStamp>>
}
