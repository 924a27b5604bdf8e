/*
 * Keeps a log of stock movements in stock_movements, each holding a name, unit and delta with a
 * reason, note and timestamp. insert appends rows through an abort-on-conflict adapter built once
 * in init. Three Flow queries read the log newest first: by item, in full up to 200 rows, or since
 * a given time. rename rewrites the name and unit of every movement of one item. Items are keyed
 * by the pair of name and unit, so both must match in the item query and in rename.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.StockMovement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class StockMovementDao_Impl(
  __db: RoomDatabase,
) : StockMovementDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfStockMovement: EntityInsertAdapter<StockMovement>

  init {
    this.__db = __db
    // INSERT OR ABORT makes a conflicting row fail the statement with an exception instead of
    // replacing an existing movement. nullif turns a default id of 0 into NULL, so it is not
    // stored as key 0.
    this.__insertAdapterOfStockMovement = object : EntityInsertAdapter<StockMovement>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `stock_movements` (`id`,`name`,`unit`,`delta`,`reason`,`note`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StockMovement) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.unit)
        // delta is bound as a REAL, so fractional quantities are kept, and it is read back with
        // getDouble.
        statement.bindDouble(4, entity.delta)
        statement.bindText(5, entity.reason)
        statement.bindText(6, entity.note)
        // createdAt is the sort key of every query in this class, so all inserts must use the same
        // time unit for the ordering and the since filter to line up.
        statement.bindLong(7, entity.createdAt)
      }
    }
  }

  /**
   * Runs in a write transaction, so an aborted insert leaves the log unchanged and the exception
   * reaches the caller.
   */
  public override suspend fun insert(movement: StockMovement): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStockMovement.insert(_connection, movement)
  }

  public override fun observeForItem(name: String, unit: String): Flow<List<StockMovement>> {
    val _sql: String = "SELECT * FROM stock_movements WHERE name = ? AND unit = ? ORDER BY createdAt DESC"
    // The flows here watch only stock_movements, so each one re-queries after any insert or
    // rename.
    return createFlow(__db, false, arrayOf("stock_movements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, name)
        _argIndex = 2
        _stmt.bindText(_argIndex, unit)
        // Column indices are found by name once per run, and a missing column throws before any
        // row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfDelta: Int = getColumnIndexOrThrow(_stmt, "delta")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<StockMovement> = mutableListOf()
        // Rows come newest first by createdAt, and rows sharing a timestamp have no defined order
        // relative to each other.
        while (_stmt.step()) {
          val _item: StockMovement
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpDelta: Double
          _tmpDelta = _stmt.getDouble(_columnIndexOfDelta)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StockMovement(_tmpId,_tmpName,_tmpUnit,_tmpDelta,_tmpReason,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeRecent(): Flow<List<StockMovement>> {
    // LIMIT 200 keeps only the newest 200 movements across all items, so older ones drop out of
    // this flow as new ones arrive.
    val _sql: String = "SELECT * FROM stock_movements ORDER BY createdAt DESC LIMIT 200"
    return createFlow(__db, false, arrayOf("stock_movements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfDelta: Int = getColumnIndexOrThrow(_stmt, "delta")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<StockMovement> = mutableListOf()
        while (_stmt.step()) {
          val _item: StockMovement
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpDelta: Double
          _tmpDelta = _stmt.getDouble(_columnIndexOfDelta)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StockMovement(_tmpId,_tmpName,_tmpUnit,_tmpDelta,_tmpReason,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeSince(since: Long): Flow<List<StockMovement>> {
    // The bound is inclusive: with since = 1000, a movement with createdAt 1000 is included and
    // one at 999 is not.
    val _sql: String = "SELECT * FROM stock_movements WHERE createdAt >= ? ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("stock_movements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, since)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfDelta: Int = getColumnIndexOrThrow(_stmt, "delta")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<StockMovement> = mutableListOf()
        while (_stmt.step()) {
          val _item: StockMovement
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpDelta: Double
          _tmpDelta = _stmt.getDouble(_columnIndexOfDelta)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StockMovement(_tmpId,_tmpName,_tmpUnit,_tmpDelta,_tmpReason,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns how many movements were moved to the new name and unit.
   */
  public override suspend fun rename(oldName: String, oldUnit: String, newName: String, newUnit: String): Int = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "UPDATE stock_movements SET name = ?, unit = ? WHERE name = ? AND unit = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // The two new values bind first and the two old ones last, matching the placeholder order of
      // SET before WHERE.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, newName)
      _argIndex = 2
      _stmt.bindText(_argIndex, newUnit)
      _argIndex = 3
      _stmt.bindText(_argIndex, oldName)
      _argIndex = 4
      _stmt.bindText(_argIndex, oldUnit)
      // Renaming to the same name and unit still counts every matched row.
      _stmt.step()
      // Must run right after step and before any other statement on this connection, because it
      // reads the change count of the last statement. For example, three movements matching the
      // old name and unit give 3, and no matches give 0.
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No type converters are needed, since every field is a primitive or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
