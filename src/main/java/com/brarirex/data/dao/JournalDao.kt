package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.brarirex.data.entities.JournalEntry
import com.brarirex.data.entities.JournalLine
import kotlinx.coroutines.flow.Flow

/** Double-entry journal: entries, their lines and the totals per account. */
@Dao
interface JournalDao {
    /** Returns the new entry's id, which its lines carry as entryId. */
    @Insert
    suspend fun insertEntry(entry: JournalEntry): Long

    @Insert
    suspend fun insertLines(lines: List<JournalLine>)

    @Query("SELECT * FROM journal_entries ORDER BY at DESC, id DESC")
    fun observeEntries(): Flow<List<JournalEntry>>

    @Query("SELECT * FROM journal_lines ORDER BY entryId DESC, id")
    fun observeLines(): Flow<List<JournalLine>>

    @Query("SELECT account, SUM(debit) AS debit, SUM(credit) AS credit FROM journal_lines GROUP BY account ORDER BY account")
    fun observeBalances(): Flow<List<AccountBalance>>
}
