/*
 * Implements TailorWageDao against the tailor_wages table through Room's SQLite driver API. The
 * insert adapter built in init binds each TailorWage field by position, storing settled as 1/0 and
 * a null settledAt as SQL NULL. The three read methods reverse that mapping row by row with the
 * same nine-column loop. observePending and observeAll return flows that re-query whenever Room
 * marks tailor_wages as changed, so an insert or settleForTailor through this database is
 * reflected in the next emission. pendingList is a one-shot read-only query, and each write method
 * runs in its own writable transaction.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.brarirex.data.entities.TailorWage

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "NAME_SHADOWING", "REDUNDANT_NULLABLE", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "UnusedImport", "UnnecessaryOptInAnnotation", "EnumEntryName")
public class TailorWageDao_Impl(
  __db: RoomDatabase,
) : TailorWageDao {
  private val db: RoomDatabase

  private val __insertAdapterOfTailorWage: EntityInsertAdapter<TailorWage>
  init {
    this.db = __db
    // Reused for every insert. Placeholder positions 1 to 9 in bind must match the column order in
    // the query.
    this.__insertAdapterOfTailorWage = object : EntityInsertAdapter<TailorWage>() {
      // An id of 0 is turned into NULL so SQLite assigns a new row id.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `tailor_wages` (`id`,`orderId`,`orderCode`,`tailorLabel`,`amount`,`assignmentId`,`settled`,`settledAt`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // OR IGNORE in the query skips a row that hits a constraint conflict, and insert still
      // returns normally. An id of 0 lets SQLite assign the row id, while a nonzero id such as 42
      // is stored as given.
      protected override fun bind(statement: SQLiteStatement, entity: TailorWage) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.orderId)
        statement.bindText(3, entity.orderCode)
        statement.bindText(4, entity.tailorLabel)
        statement.bindLong(5, entity.amount)
        statement.bindLong(6, entity.assignmentId)
        // settled is stored as an integer, 1 for true and 0 for false. The settled = 0 filters in
        // the queries depend on this encoding.
        val _tmp: Int = if (entity.settled) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmpSettledAt: Long? = entity.settledAt
        // A null settledAt is written as SQL NULL, which the readers map back to null.
        if (_tmpSettledAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpSettledAt)
        }
        statement.bindLong(9, entity.createdAt)
      }
    }
  }

  /**
   * Runs as a writable transaction. Conflicting rows are dropped by OR IGNORE instead of making
   * this call throw.
   */
  public override suspend fun insert(wage: TailorWage): Unit = performSuspending(db, false, true) { _connection ->
    __insertAdapterOfTailorWage.insert(_connection, wage)
  }

  public override fun observePending(): Flow<List<TailorWage>> {
    val _sql: String = "SELECT * FROM tailor_wages WHERE settled = 0 ORDER BY createdAt DESC"
    // Re-runs whenever Room marks tailor_wages as changed, so settling a tailor's wages removes
    // those rows from the next emitted list.
    return createFlow(db, false, arrayOf("tailor_wages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are resolved by name once per run. A missing column throws before any row is
        // read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfTailorLabel: Int = getColumnIndexOrThrow(_stmt, "tailorLabel")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfAssignmentId: Int = getColumnIndexOrThrow(_stmt, "assignmentId")
        val _columnIndexOfSettled: Int = getColumnIndexOrThrow(_stmt, "settled")
        val _columnIndexOfSettledAt: Int = getColumnIndexOrThrow(_stmt, "settledAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<TailorWage> = mutableListOf()
        while (_stmt.step()) {
          val _item: TailorWage
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpTailorLabel: String
          _tmpTailorLabel = _stmt.getText(_columnIndexOfTailorLabel)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpAssignmentId: Long
          _tmpAssignmentId = _stmt.getLong(_columnIndexOfAssignmentId)
          val _tmpSettled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSettled).toInt()
          // Any nonzero stored value reads as true: 1 gives true and 0 gives false, matching the
          // 1/0 written by the insert adapter.
          _tmpSettled = _tmp != 0
          val _tmpSettledAt: Long?
          if (_stmt.isNull(_columnIndexOfSettledAt)) {
            _tmpSettledAt = null
          } else {
            _tmpSettledAt = _stmt.getLong(_columnIndexOfSettledAt)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              TailorWage(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpTailorLabel,_tmpAmount,_tmpAssignmentId,_tmpSettled,_tmpSettledAt,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Released in finally so that a failed row mapping does not leave the statement open.
        _stmt.close()
      }
    }
  }

  /**
   * The query has no ORDER BY, so SQLite guarantees no row order and callers cannot rely on one.
   */
  public override suspend fun pendingList(): List<TailorWage> {
    val _sql: String = "SELECT * FROM tailor_wages WHERE settled = 0"
    // Runs once as a read-only call outside a transaction (true = read-only, false = no
    // transaction). It returns a snapshot that does not update later.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfTailorLabel: Int = getColumnIndexOrThrow(_stmt, "tailorLabel")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfAssignmentId: Int = getColumnIndexOrThrow(_stmt, "assignmentId")
        val _columnIndexOfSettled: Int = getColumnIndexOrThrow(_stmt, "settled")
        val _columnIndexOfSettledAt: Int = getColumnIndexOrThrow(_stmt, "settledAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<TailorWage> = mutableListOf()
        while (_stmt.step()) {
          val _item: TailorWage
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpTailorLabel: String
          _tmpTailorLabel = _stmt.getText(_columnIndexOfTailorLabel)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpAssignmentId: Long
          _tmpAssignmentId = _stmt.getLong(_columnIndexOfAssignmentId)
          val _tmpSettled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSettled).toInt()
          _tmpSettled = _tmp != 0
          val _tmpSettledAt: Long?
          if (_stmt.isNull(_columnIndexOfSettledAt)) {
            _tmpSettledAt = null
          } else {
            _tmpSettledAt = _stmt.getLong(_columnIndexOfSettledAt)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              TailorWage(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpTailorLabel,_tmpAmount,_tmpAssignmentId,_tmpSettled,_tmpSettledAt,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping as observePending but without the settled filter, so settled wages
   * appear together with their settledAt.
   */
  public override fun observeAll(): Flow<List<TailorWage>> {
    val _sql: String = "SELECT * FROM tailor_wages ORDER BY createdAt DESC"
    return createFlow(db, false, arrayOf("tailor_wages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfTailorLabel: Int = getColumnIndexOrThrow(_stmt, "tailorLabel")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfAssignmentId: Int = getColumnIndexOrThrow(_stmt, "assignmentId")
        val _columnIndexOfSettled: Int = getColumnIndexOrThrow(_stmt, "settled")
        val _columnIndexOfSettledAt: Int = getColumnIndexOrThrow(_stmt, "settledAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<TailorWage> = mutableListOf()
        while (_stmt.step()) {
          val _item: TailorWage
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpTailorLabel: String
          _tmpTailorLabel = _stmt.getText(_columnIndexOfTailorLabel)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpAssignmentId: Long
          _tmpAssignmentId = _stmt.getLong(_columnIndexOfAssignmentId)
          val _tmpSettled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSettled).toInt()
          _tmpSettled = _tmp != 0
          val _tmpSettledAt: Long?
          if (_stmt.isNull(_columnIndexOfSettledAt)) {
            _tmpSettledAt = null
          } else {
            _tmpSettledAt = _stmt.getLong(_columnIndexOfSettledAt)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              TailorWage(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpTailorLabel,_tmpAmount,_tmpAssignmentId,_tmpSettled,_tmpSettledAt,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A writable transaction that stamps every unsettled wage of one tailor at once. The settled = 0
   * guard keeps earlier settlements unchanged. Example: label A has two pending rows and one row
   * already settled at time 100. Calling with settledAt 500 sets the two pending rows to settled 1
   * and settledAt 500, and the old row keeps 100. A label with no pending rows updates nothing and
   * does not throw.
   */
  public override suspend fun settleForTailor(tailorLabel: String, settledAt: Long): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "UPDATE tailor_wages SET settled = 1, settledAt = ? WHERE tailorLabel = ? AND settled = 0"
    // use closes the statement after step, even if binding throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Indices follow the placeholder order in the SQL: 1 is settledAt and 2 is tailorLabel.
      // Swapping them would bind the timestamp into the label comparison.
      _stmt.bindLong(_argIndex, settledAt)
      _argIndex = 2
      _stmt.bindText(_argIndex, tailorLabel)
      // A single step executes the UPDATE, and there are no rows to read back.
      _stmt.step()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
