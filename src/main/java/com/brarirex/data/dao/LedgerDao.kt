package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Upsert
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Party
import kotlinx.coroutines.flow.Flow

/** Parties and the lines of their accounts. */
@Dao
interface LedgerDao {
    @Query("SELECT * FROM parties ORDER BY name")
    fun observeParties(): Flow<List<Party>>

    /** Returns the new row id, or -1 when a row with that id was updated instead. */
    @Upsert
    suspend fun upsertParty(row: Party): Long

    @Delete
    suspend fun deleteParty(row: Party)

    @Query("SELECT * FROM ledger_entries ORDER BY at DESC, id DESC")
    fun observeEntries(): Flow<List<LedgerEntry>>

    @Insert
    suspend fun insertEntry(row: LedgerEntry): Long

    /** Debit and credit totals per party. */
    @Query("SELECT partyType AS type, partyName AS name, SUM(debit) AS debit, SUM(credit) AS credit FROM ledger_entries GROUP BY partyType, partyName ORDER BY partyName")
    fun observeBalances(): Flow<List<PartyBalance>>

    /** Moves every line of one party's account to a new name. */
    @Query("UPDATE ledger_entries SET partyName = :newName WHERE partyType = :type AND partyName = :oldName")
    suspend fun renameEntries(type: String, oldName: String, newName: String)
}
