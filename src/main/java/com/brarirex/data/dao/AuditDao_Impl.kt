/*
 * Stores and reads rows of the audit_log table on a RoomDatabase. Writes go through one insert
 * adapter, built once in init, that runs inside a write transaction. Reads either stream the whole
 * table newest first as a Flow that re-queries whenever audit_log changes, or fetch the smallest
 * at value for one action in a single read-only call. Each query prepares its own statement and
 * closes it in a finally block, so a failure while mapping rows does not leave the statement open.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.AuditLog
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class AuditDao_Impl(
  __db: RoomDatabase,
) : AuditDao {
  private val __db: RoomDatabase

  /**
   * Binds the six AuditLog fields in column order. The SQL rewrites the id through nullif, so id 0
   * is inserted as NULL while id 5 is inserted as 5. OR ABORT makes a conflicting row fail the
   * call with an exception instead of replacing anything.
   */
  private val __insertAdapterOfAuditLog: EntityInsertAdapter<AuditLog>

  init {
    this.__db = __db
    this.__insertAdapterOfAuditLog = object : EntityInsertAdapter<AuditLog>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `audit_log` (`id`,`user`,`role`,`action`,`detail`,`at`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AuditLog) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.user)
        statement.bindText(3, entity.role)
        statement.bindText(4, entity.action)
        statement.bindText(5, entity.detail)
        statement.bindLong(6, entity.at)
      }
    }
  }

  /**
   * The false, true arguments run the insert as a write inside a transaction.
   */
  public override suspend fun insert(row: AuditLog): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAuditLog.insert(_connection, row)
  }

  public override fun observeRecent(): Flow<List<AuditLog>> {
    // Rows are sorted by at, largest first, and rows sharing an at value fall back to the larger
    // id first. For example, at 100 with ids 4 and 9 lists 9 before 4, so the order is fixed.
    val _sql: String = "SELECT * FROM audit_log ORDER BY at DESC, id DESC"
    return createFlow(__db, false, arrayOf("audit_log")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUser: Int = getColumnIndexOrThrow(_stmt, "user")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfAction: Int = getColumnIndexOrThrow(_stmt, "action")
        val _columnIndexOfDetail: Int = getColumnIndexOrThrow(_stmt, "detail")
        val _columnIndexOfAt: Int = getColumnIndexOrThrow(_stmt, "at")
        val _result: MutableList<AuditLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: AuditLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpUser: String
          _tmpUser = _stmt.getText(_columnIndexOfUser)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpAction: String
          _tmpAction = _stmt.getText(_columnIndexOfAction)
          val _tmpDetail: String
          _tmpDetail = _stmt.getText(_columnIndexOfDetail)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(_columnIndexOfAt)
          _item = AuditLog(_tmpId,_tmpUser,_tmpRole,_tmpAction,_tmpDetail,_tmpAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun firstAt(action: String): Long? {
    // MIN over no matching rows still yields one row holding NULL, which the isNull check turns
    // into null. The else branch only covers a statement that returns no row at all.
    val _sql: String = "SELECT MIN(at) FROM audit_log WHERE action = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, action)
        val _result: Long?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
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
