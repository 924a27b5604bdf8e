/*
 * Room DAO implementation for cutting records. Inserts go through one prepared insert adapter on a
 * writable connection in a transaction. Both reads are flows built on the cutting_records table,
 * so each change to that table runs the query again and emits a fresh list. Rows are read column
 * by column and turned into CuttingRecord or cutter strings. Uuid ids pass through a Converters
 * instance on the way in and on the way out.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.Converters
import com.brarirex.data.entities.CuttingRecord
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import kotlin.uuid.Uuid

@Suppress("UNCHECKED_CAST", "REDUNDANT_NULLABLE", "REDUNDANT_CAST", "CAST_NEVER_SUCCEEDS")
public class CuttingRecordDao_Impl(
  __db: RoomDatabase,
) : CuttingRecordDao {
  private val __db: RoomDatabase

  /**
   * Turns Uuid ids into text for binding and turns stored text back into Uuid when reading.
   */
  private val __converters: Converters = Converters()

  private val __insertAdapterOfCuttingRecord: EntityInsertAdapter<CuttingRecord>
  init {
    this.__db = __db
    // The eight placeholders follow the column list in order, so bind indexes 1 to 8 must follow
    // it too; OR ABORT makes a constraint clash, such as a repeated id, fail the insert instead of
    // replacing the row.
    this.__insertAdapterOfCuttingRecord = object : EntityInsertAdapter<CuttingRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `cutting_records` (`id`,`orderId`,`orderCode`,`cutter`,`pieces`,`waste`,`note`,`createdAt`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CuttingRecord) {
        val _tmpId: String? = __converters.uuidToString(entity.id)
        // A null converted id binds SQL NULL.
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpId)
        }
        statement.bindText(2, entity.orderId)
        statement.bindText(3, entity.orderCode)
        statement.bindText(4, entity.cutter)
        // pieces is widened from Int because the statement binds whole numbers as Long.
        statement.bindLong(5, entity.pieces.toLong())
        statement.bindText(6, entity.waste)
        statement.bindText(7, entity.note)
        statement.bindLong(8, entity.createdAt)
      }
    }
  }

  /**
   * The flags ask for a writable connection (not read-only) and run the insert inside a
   * transaction.
   */
  public override suspend fun insert(record: CuttingRecord): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfCuttingRecord.insert(_connection, record)
  }

  public override fun observeForOrder(orderId: String): Flow<List<CuttingRecord>> {
    val _sql: String =
        "SELECT * FROM cutting_records WHERE orderId = ? ORDER BY createdAt DESC"
    // Naming cutting_records ties the flow to that table: any write to it runs this block again
    // and emits a new list.
    return createFlow(__db, false, arrayOf("cutting_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orderId)
        // Indexes are looked up by name once, before the row loop; a missing column throws at this
        // point.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfCutter: Int = getColumnIndexOrThrow(_stmt, "cutter")
        val _columnIndexOfPieces: Int = getColumnIndexOrThrow(_stmt, "pieces")
        val _columnIndexOfWaste: Int = getColumnIndexOrThrow(_stmt, "waste")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<CuttingRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: CuttingRecord
          val _tmpId: Uuid
          val _tmpId_1: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId_1 = null
          } else {
            _tmpId_1 = _stmt.getText(_columnIndexOfId)
          }
          val _tmp: Uuid? = __converters.stringToUuid(_tmpId_1)
          // A null id after conversion stops the query with an error, so one such row fails the
          // whole emission.
          if (_tmp == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          } else {
            _tmpId = _tmp
          }
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpCutter: String
          _tmpCutter = _stmt.getText(_columnIndexOfCutter)
          val _tmpPieces: Int
          // Values stored outside Int range are cut down by toInt.
          _tmpPieces = _stmt.getLong(_columnIndexOfPieces).toInt()
          val _tmpWaste: String
          _tmpWaste = _stmt.getText(_columnIndexOfWaste)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // The arguments are positional and must follow CuttingRecord's constructor order.
          _item = CuttingRecord(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpCutter,_tmpPieces,_tmpWaste,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs even when a row throws, so the statement is always released.
        _stmt.close()
      }
    }
  }

  public override fun observeCutters(): Flow<List<String>> {
    val _sql: String =
        "SELECT cutter FROM cutting_records WHERE TRIM(cutter) <> '' GROUP BY cutter ORDER BY MAX(createdAt) DESC"
    return createFlow(__db, false, arrayOf("cutting_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // The query selects only cutter, so column 0 is that name.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns no converter classes for Room to supply; this class builds its own Converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
