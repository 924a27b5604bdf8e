package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.Converters
import com.brarirex.data.entities.QcRecord
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import kotlin.uuid.Uuid

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class QcRecordDao_Impl(
  __db: RoomDatabase,
) : QcRecordDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfQcRecord: EntityInsertAdapter<QcRecord>

  private val __converters: Converters = Converters()

  init {
    this.__db = __db
    this.__insertAdapterOfQcRecord = object : EntityInsertAdapter<QcRecord>() {
        protected override fun createQuery(): String =
            "INSERT OR ABORT INTO `qc_records` (`id`,`orderId`,`orderCode`,`inspector`,`result`,`problem`,`note`,`tailor`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: QcRecord) {
          val _tmp: String? = __converters.uuidToString(entity.id)
          if (_tmp == null) {
            statement.bindNull(1)
          } else {
            statement.bindText(1, _tmp)
          }
          statement.bindText(2, entity.orderId)
          statement.bindText(3, entity.orderCode)
          statement.bindText(4, entity.inspector)
          statement.bindText(5, entity.result)
          statement.bindText(6, entity.problem)
          statement.bindText(7, entity.note)
          statement.bindText(8, entity.tailor)
          statement.bindLong(9, entity.createdAt)
        }
      }
  }

  public override suspend fun insert(record: QcRecord): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfQcRecord.insert(_connection, record)
  }

  public override fun observeForOrder(orderId: String): Flow<List<QcRecord>> {
    val _sql: String = "SELECT * FROM qc_records WHERE orderId = ? ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("qc_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orderId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfInspector: Int = getColumnIndexOrThrow(_stmt, "inspector")
        val _columnIndexOfResult: Int = getColumnIndexOrThrow(_stmt, "result")
        val _columnIndexOfProblem: Int = getColumnIndexOrThrow(_stmt, "problem")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTailor: Int = getColumnIndexOrThrow(_stmt, "tailor")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<QcRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: QcRecord
          val _tmpId: Uuid?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfId)
          }
          _tmpId = __converters.stringToUuid(_tmp)
          if (_tmpId == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          } else {
            val _tmpOrderId: String
            _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
            val _tmpOrderCode: String
            _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
            val _tmpInspector: String
            _tmpInspector = _stmt.getText(_columnIndexOfInspector)
            val _tmpResult: String
            _tmpResult = _stmt.getText(_columnIndexOfResult)
            val _tmpProblem: String
            _tmpProblem = _stmt.getText(_columnIndexOfProblem)
            val _tmpNote: String
            _tmpNote = _stmt.getText(_columnIndexOfNote)
            val _tmpTailor: String
            _tmpTailor = _stmt.getText(_columnIndexOfTailor)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            _item = QcRecord(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpInspector,_tmpResult,_tmpProblem,_tmpNote,_tmpTailor,_tmpCreatedAt)
            _result.add(_item)
          }
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeAll(): Flow<List<QcRecord>> {
    val _sql: String = "SELECT * FROM qc_records ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("qc_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfInspector: Int = getColumnIndexOrThrow(_stmt, "inspector")
        val _columnIndexOfResult: Int = getColumnIndexOrThrow(_stmt, "result")
        val _columnIndexOfProblem: Int = getColumnIndexOrThrow(_stmt, "problem")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTailor: Int = getColumnIndexOrThrow(_stmt, "tailor")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<QcRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: QcRecord
          val _tmpId: Uuid?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfId)
          }
          _tmpId = __converters.stringToUuid(_tmp)
          if (_tmpId == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          } else {
            val _tmpOrderId: String
            _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
            val _tmpOrderCode: String
            _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
            val _tmpInspector: String
            _tmpInspector = _stmt.getText(_columnIndexOfInspector)
            val _tmpResult: String
            _tmpResult = _stmt.getText(_columnIndexOfResult)
            val _tmpProblem: String
            _tmpProblem = _stmt.getText(_columnIndexOfProblem)
            val _tmpNote: String
            _tmpNote = _stmt.getText(_columnIndexOfNote)
            val _tmpTailor: String
            _tmpTailor = _stmt.getText(_columnIndexOfTailor)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            _item = QcRecord(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpInspector,_tmpResult,_tmpProblem,_tmpNote,_tmpTailor,_tmpCreatedAt)
            _result.add(_item)
          }
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
