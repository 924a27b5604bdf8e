/*
 * Implements FinanceDao on the Room table finance_transactions. Inserts and deletes run as
 * suspending writes, while the full transaction list and three per-source balances come back as
 * Flows that re-run their query whenever that table changes. Uuid values pass through one shared
 * Converters instance as text, both when bound and when read back. Each read prepares its
 * statement on the connection it is handed and closes it in a finally block, so no statement
 * outlives a single query run.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.brarirex.data.Converters
import com.brarirex.data.entities.Transaction

import kotlin.collections.emptyList
import kotlin.reflect.KClass
import kotlin.uuid.Uuid

import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "VISIBILITY_MODIFIER_MAY_BE_REDUNDANT")
public class FinanceDao_Impl(
  __db: RoomDatabase,
) : FinanceDao {
  private val __db: RoomDatabase

  /**
   * The one converter instance that bind, observeTx and deleteTx share for turning Uuid into text
   * and back.
   */
  private val __converters: Converters = Converters()

  private val __insertAdapterOfTransaction: EntityInsertAdapter<Transaction>

  init {
    this.__db = __db
    this.__insertAdapterOfTransaction = object : EntityInsertAdapter<Transaction>() {
      // INSERT OR REPLACE replaces a conflicting row instead of failing the insert. The eight
      // placeholders must stay in the same order as the bind indexes below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `finance_transactions` (`id`,`orderId`,`type`,`source`,`amount`,`note`,`category`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)"

      // Bind indexes are 1-based and follow the column list in createQuery. A Uuid that the
      // converter turns into null is stored as SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: Transaction) {
        val _tmp: String? = __converters.uuidToString(entity.id)
        if (_tmp == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmp)
        }
        // orderId is nullable, so a transaction with no order stores NULL in column 2.
        val _tmpOrderId: Uuid? = entity.orderId
        val _tmp_1: String? = __converters.uuidToString(_tmpOrderId)
        if (_tmp_1 == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp_1)
        }
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.source)
        statement.bindLong(5, entity.amount)
        statement.bindText(6, entity.note)
        statement.bindText(7, entity.category)
        statement.bindLong(8, entity.createdAt)
      }
    }
  }

  /**
   * Runs as a write (not read-only) inside a transaction, delegating the row to the insert
   * adapter.
   */
  public override suspend fun insertTx(tx: Transaction): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfTransaction.insert(_connection, tx)
  }

  public override fun observeTx(): Flow<List<Transaction>> {
    val _sql: String = "SELECT * FROM finance_transactions ORDER BY createdAt DESC"
    // The flow watches finance_transactions and emits a freshly built list each time that table is
    // invalidated, for example after insertTx or deleteTx.
    return createFlow(__db, false, arrayOf("finance_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so the column order of SELECT * does not matter, but a
        // missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Transaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: Transaction
          val _tmpId: Uuid?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfId)
          }
          _tmpId = __converters.stringToUuid(_tmp)
          // id is non-null in Transaction, so a NULL or unconvertible id aborts the whole emission
          // with IllegalStateException.
          if (_tmpId == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          }
          val _tmpOrderId: Uuid?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfOrderId)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfOrderId)
          }
          // Unlike id, a null orderId is kept as null.
          _tmpOrderId = __converters.stringToUuid(_tmp_1)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              Transaction(_tmpId,_tmpOrderId,_tmpType,_tmpSource,_tmpAmount,_tmpNote,_tmpCategory,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeWalletBalance(): Flow<Long> {
    // Sums signed amounts for the WALLET source only; rows from other sources add 0. For WALLET IN
    // 500, WALLET OUT 200 and BANK IN 1000, the result is 500 − 200 + 0 = 300. COALESCE turns the
    // NULL that SUM gives for an empty table into 0.
    val _sql: String = """
        |
        |        SELECT COALESCE(SUM(
        |            CASE
        |                WHEN source = 'WALLET' AND type = 'IN'  THEN amount
        |                WHEN source = 'WALLET' AND type = 'OUT' THEN -amount
        |                ELSE 0
        |            END
        |        ), 0)
        |        FROM finance_transactions
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("finance_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        // An aggregate query without GROUP BY yields exactly one row, so the else branch is only a
        // fallback.
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeProfitBalance(): Flow<Long> {
    // Same signed sum as the wallet balance, but for source PROFIT. With only PROFIT OUT 50 the
    // result is −50, so the balance can go negative.
    val _sql: String = """
        |
        |        SELECT COALESCE(SUM(
        |            CASE
        |                WHEN source = 'PROFIT' AND type = 'IN'  THEN amount
        |                WHEN source = 'PROFIT' AND type = 'OUT' THEN -amount
        |                ELSE 0
        |            END
        |        ), 0)
        |        FROM finance_transactions
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("finance_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeBankBalance(): Flow<Long> {
    // Same signed sum for source BANK. Any type other than IN or OUT counts as 0.
    val _sql: String = """
        |
        |        SELECT COALESCE(SUM(
        |            CASE
        |                WHEN source = 'BANK' AND type = 'IN'  THEN amount
        |                WHEN source = 'BANK' AND type = 'OUT' THEN -amount
        |                ELSE 0
        |            END
        |        ), 0)
        |        FROM finance_transactions
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("finance_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Write inside a transaction. If no row has this id, nothing is deleted and no error is raised.
   */
  public override suspend fun deleteTx(id: Uuid): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM finance_transactions WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      val _tmp: String? = __converters.uuidToString(id)
      if (_tmp == null) {
        _stmt.bindNull(1)
      } else {
        _stmt.bindText(1, _tmp)
      }
      // A single step executes the DELETE; its return value is not used.
      _stmt.step()
    }
  }

  public companion object {
    /**
     * No converters need to be supplied from outside, because Converters is constructed directly
     * in this class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
