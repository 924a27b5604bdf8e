/*
 * Implements AttendanceDao on a RoomDatabase with SQL against the attendance table, mapping each
 * row to an AttendanceRecord through the columns id, employee, checkIn, checkOut and createdAt.
 * Inserts and updates go through two adapters built once in init and reused on every call, each
 * run by performSuspending as a write inside a transaction. The two lookups run read-only through
 * the same helper. The two observe methods wrap their query in createFlow keyed on the attendance
 * table, so they emit again after writes to it. Every query prepares a statement, resolves column
 * indexes by name and closes the statement in finally.
 */
package com.brarirex.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.AttendanceRecord
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class AttendanceDao_Impl(
  __db: RoomDatabase,
) : AttendanceDao {
  /**
   * The one database shared by both adapters and every query in this class.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfAttendanceRecord: EntityInsertAdapter<AttendanceRecord>

  private val __updateAdapterOfAttendanceRecord: EntityDeleteOrUpdateAdapter<AttendanceRecord>

  init {
    this.__db = __db
    // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. A record built
    // with id 0 therefore gets the next free id. A nonzero id is inserted as given, and OR ABORT
    // makes a clash with an existing id fail the statement.
    this.__insertAdapterOfAttendanceRecord = object : EntityInsertAdapter<AttendanceRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `attendance` (`id`,`employee`,`checkIn`,`checkOut`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)"

      // Parameters follow the column list in the INSERT. A null checkOut is bound as SQL NULL,
      // which is what findOpen later looks for.
      protected override fun bind(statement: SQLiteStatement, entity: AttendanceRecord) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.employee)
        statement.bindLong(3, entity.checkIn)
        val _tmpCheckOut: Long? = entity.checkOut
        if (_tmpCheckOut == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpCheckOut)
        }
        statement.bindLong(5, entity.createdAt)
      }
    }
    // Sets every column, id included, and matches on id. Since both the new id and the key come
    // from entity.id, a row's id never changes through this path. A record whose id matches no row
    // updates nothing and raises no error.
    this.__updateAdapterOfAttendanceRecord = object : EntityDeleteOrUpdateAdapter<AttendanceRecord>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `attendance` SET `id` = ?,`employee` = ?,`checkIn` = ?,`checkOut` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AttendanceRecord) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.employee)
        statement.bindLong(3, entity.checkIn)
        val _tmpCheckOut: Long? = entity.checkOut
        if (_tmpCheckOut == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpCheckOut)
        }
        statement.bindLong(5, entity.createdAt)
        // The sixth parameter is the WHERE key. It is the same value as the first, so the row is
        // located by its current id.
        statement.bindLong(6, entity.id)
      }
    }
  }

  /**
   * Returns Unit, so the id assigned when the record's id is 0 is not reported back to the caller.
   */
  public override suspend fun insert(record: AttendanceRecord): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAttendanceRecord.insert(_connection, record)
  }

  public override suspend fun update(record: AttendanceRecord): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAttendanceRecord.handle(_connection, record)
  }

  /**
   * Reads every row with no limit, newest created first, and re-runs the query whenever the
   * attendance table changes.
   */
  public override fun observeRecent(): Flow<List<AttendanceRecord>> {
    val _sql: String = "SELECT * FROM attendance ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by column name rather than assumed from SELECT *. A renamed or
        // missing column throws here instead of silently reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmployee: Int = getColumnIndexOrThrow(_stmt, "employee")
        val _columnIndexOfCheckIn: Int = getColumnIndexOrThrow(_stmt, "checkIn")
        val _columnIndexOfCheckOut: Int = getColumnIndexOrThrow(_stmt, "checkOut")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<AttendanceRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEmployee: String
          _tmpEmployee = _stmt.getText(_columnIndexOfEmployee)
          val _tmpCheckIn: Long
          _tmpCheckIn = _stmt.getLong(_columnIndexOfCheckIn)
          // isNull is checked first because reading a NULL column as a long yields 0. Without the
          // check, an open record would come back with a checkOut of 0 instead of null.
          val _tmpCheckOut: Long?
          if (_stmt.isNull(_columnIndexOfCheckOut)) {
            _tmpCheckOut = null
          } else {
            _tmpCheckOut = _stmt.getLong(_columnIndexOfCheckOut)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = AttendanceRecord(_tmpId,_tmpEmployee,_tmpCheckIn,_tmpCheckOut,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when reading or mapping a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the most recently created record for this employee that has no checkOut, or null if
   * there is none. If several records are open, only the newest is returned. The name must match
   * exactly: under SQLite's default comparison, "Ali" and "Ali " are different employees.
   */
  public override suspend fun findOpen(employee: String): AttendanceRecord? {
    val _sql: String = "SELECT * FROM attendance WHERE employee = ? AND checkOut IS NULL ORDER BY createdAt DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The query's only placeholder is bound at index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, employee)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmployee: Int = getColumnIndexOrThrow(_stmt, "employee")
        val _columnIndexOfCheckIn: Int = getColumnIndexOrThrow(_stmt, "checkIn")
        val _columnIndexOfCheckOut: Int = getColumnIndexOrThrow(_stmt, "checkOut")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: AttendanceRecord?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEmployee: String
          _tmpEmployee = _stmt.getText(_columnIndexOfEmployee)
          val _tmpCheckIn: Long
          _tmpCheckIn = _stmt.getLong(_columnIndexOfCheckIn)
          val _tmpCheckOut: Long?
          if (_stmt.isNull(_columnIndexOfCheckOut)) {
            _tmpCheckOut = null
          } else {
            _tmpCheckOut = _stmt.getLong(_columnIndexOfCheckOut)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = AttendanceRecord(_tmpId,_tmpEmployee,_tmpCheckIn,_tmpCheckOut,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Like findOpen but ignores checkOut. It returns the employee's newest record, whether open or
   * closed, or null if the employee has none.
   */
  public override suspend fun findLast(employee: String): AttendanceRecord? {
    val _sql: String = "SELECT * FROM attendance WHERE employee = ? ORDER BY createdAt DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, employee)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmployee: Int = getColumnIndexOrThrow(_stmt, "employee")
        val _columnIndexOfCheckIn: Int = getColumnIndexOrThrow(_stmt, "checkIn")
        val _columnIndexOfCheckOut: Int = getColumnIndexOrThrow(_stmt, "checkOut")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: AttendanceRecord?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEmployee: String
          _tmpEmployee = _stmt.getText(_columnIndexOfEmployee)
          val _tmpCheckIn: Long
          _tmpCheckIn = _stmt.getLong(_columnIndexOfCheckIn)
          val _tmpCheckOut: Long?
          if (_stmt.isNull(_columnIndexOfCheckOut)) {
            _tmpCheckOut = null
          } else {
            _tmpCheckOut = _stmt.getLong(_columnIndexOfCheckOut)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = AttendanceRecord(_tmpId,_tmpEmployee,_tmpCheckIn,_tmpCheckOut,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The bound is inclusive. With since set to a midnight, a check-in exactly at that midnight is
   * included. Rows are ordered by check-in, newest first, and rows with the same check-in by
   * createdAt, newest first.
   */
  public override fun observeSince(since: Long): Flow<List<AttendanceRecord>> {
    val _sql: String = "SELECT * FROM attendance WHERE checkIn >= ? ORDER BY checkIn DESC, createdAt DESC"
    return createFlow(__db, false, arrayOf("attendance")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, since)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmployee: Int = getColumnIndexOrThrow(_stmt, "employee")
        val _columnIndexOfCheckIn: Int = getColumnIndexOrThrow(_stmt, "checkIn")
        val _columnIndexOfCheckOut: Int = getColumnIndexOrThrow(_stmt, "checkOut")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<AttendanceRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEmployee: String
          _tmpEmployee = _stmt.getText(_columnIndexOfEmployee)
          val _tmpCheckIn: Long
          _tmpCheckIn = _stmt.getLong(_columnIndexOfCheckIn)
          val _tmpCheckOut: Long?
          if (_stmt.isNull(_columnIndexOfCheckOut)) {
            _tmpCheckOut = null
          } else {
            _tmpCheckOut = _stmt.getLong(_columnIndexOfCheckOut)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = AttendanceRecord(_tmpId,_tmpEmployee,_tmpCheckIn,_tmpCheckOut,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The list is empty because every column maps directly to a Long or String, so no type
   * converters are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
