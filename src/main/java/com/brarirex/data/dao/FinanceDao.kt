/*
 * Declares Room access to finance_transactions: writes are an insert with REPLACE and a delete by
 * Uuid id, and reads are Flows that Room reruns when the table changes. Each balance query sums
 * signed amounts for one source over the whole table.
 */
package com.brarirex.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brarirex.data.entities.Transaction
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.Flow

/** Money movements and the balance of each box (WALLET, PROFIT, BANK): IN adds, OUT subtracts. */
@Dao
interface FinanceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTx(tx: Transaction)

    @Query("SELECT * FROM finance_transactions ORDER BY createdAt DESC")
    fun observeTx(): Flow<List<Transaction>>

    /**
     * SUM over no matching rows is NULL, so COALESCE returns 0. Example: WALLET IN 500, WALLET OUT
     * 200 and BANK IN 100 give 300.
     */
    @Query("SELECT COALESCE(SUM(CASE WHEN source = 'WALLET' AND type = 'IN' THEN amount WHEN source = 'WALLET' AND type = 'OUT' THEN -amount ELSE 0 END), 0) FROM finance_transactions")
    fun observeWalletBalance(): Flow<Long>

    @Query("SELECT COALESCE(SUM(CASE WHEN source = 'PROFIT' AND type = 'IN' THEN amount WHEN source = 'PROFIT' AND type = 'OUT' THEN -amount ELSE 0 END), 0) FROM finance_transactions")
    fun observeProfitBalance(): Flow<Long>

    @Query("SELECT COALESCE(SUM(CASE WHEN source = 'BANK' AND type = 'IN' THEN amount WHEN source = 'BANK' AND type = 'OUT' THEN -amount ELSE 0 END), 0) FROM finance_transactions")
    fun observeBankBalance(): Flow<Long>

    @Query("DELETE FROM finance_transactions WHERE id = :id")
    suspend fun deleteTx(id: Uuid)
}
