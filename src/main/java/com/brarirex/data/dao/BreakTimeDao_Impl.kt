/*
 * Reads and writes break_times rows, each holding a title, an hour, a minute, an enabled flag and
 * createdAt, on a RoomDatabase. Three adapters built once in init carry the write SQL: a plain
 * update, an upsert that tries an insert and falls back to an update, and a delete keyed by id.
 * Every write runs inside a transaction through performSuspending. Reads come as one Flow ordered
 * by time of day that re-runs when break_times changes, plus one-shot read-only queries for the
 * enabled rows, a single row by id and two counts. The enabled flag is written as 1 or 0 and read
 * back as true for any non-zero value.
 */
package com.brarirex.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.BreakTime
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class BreakTimeDao_Impl(
  __db: RoomDatabase,
) : BreakTimeDao {
  private val __db: RoomDatabase

  /**
   * UPDATE OR ABORT binds seven values: the six columns, then id again for the WHERE clause, so
   * the row is found by the id it already has. A row whose id is not in the table changes nothing
   * and raises no error.
   */
  private val __updateAdapterOfBreakTime: EntityDeleteOrUpdateAdapter<BreakTime>

  /**
   * The insert half turns id 0 into NULL through nullif. When that insert hits a uniqueness
   * conflict, the adapter runs the update half instead, which binds id twice like the plain
   * update.
   */
  private val __upsertAdapterOfBreakTime: EntityUpsertAdapter<BreakTime>

  /**
   * Only id is bound, so the other fields of the passed row play no part in choosing which row is
   * deleted.
   */
  private val __deleteAdapterOfBreakTime: EntityDeleteOrUpdateAdapter<BreakTime>

  init {
    this.__db = __db
    this.__updateAdapterOfBreakTime = object : EntityDeleteOrUpdateAdapter<BreakTime>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `break_times` SET `id` = ?,`title` = ?,`hour` = ?,`minute` = ?,`enabled` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BreakTime) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindLong(3, entity.hour.toLong())
        statement.bindLong(4, entity.minute.toLong())
        // Writing exactly 1 for true matters, because listEnabled and insideCount match enabled =
        // 1 rather than any non-zero value.
        val _tmpEnabled: Int = if (entity.enabled) 1 else 0
        statement.bindLong(5, _tmpEnabled.toLong())
        statement.bindLong(6, entity.createdAt)
        statement.bindLong(7, entity.id)
      }
    }
    this.__upsertAdapterOfBreakTime = EntityUpsertAdapter<BreakTime>(
      object : EntityInsertAdapter<BreakTime>() {
        protected override fun createQuery(): String =
            "INSERT INTO `break_times` (`id`,`title`,`hour`,`minute`,`enabled`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: BreakTime) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          statement.bindLong(3, entity.hour.toLong())
          statement.bindLong(4, entity.minute.toLong())
          val _tmpEnabled: Int = if (entity.enabled) 1 else 0
          statement.bindLong(5, _tmpEnabled.toLong())
          statement.bindLong(6, entity.createdAt)
        }
      },
      object : EntityDeleteOrUpdateAdapter<BreakTime>() {
        protected override fun createQuery(): String =
            "UPDATE `break_times` SET `id` = ?,`title` = ?,`hour` = ?,`minute` = ?,`enabled` = ?,`createdAt` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: BreakTime) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          statement.bindLong(3, entity.hour.toLong())
          statement.bindLong(4, entity.minute.toLong())
          val _tmpEnabled: Int = if (entity.enabled) 1 else 0
          statement.bindLong(5, _tmpEnabled.toLong())
          statement.bindLong(6, entity.createdAt)
          statement.bindLong(7, entity.id)
        }
      },
    )
    this.__deleteAdapterOfBreakTime = object : EntityDeleteOrUpdateAdapter<BreakTime>() {
      protected override fun createQuery(): String =
          "DELETE FROM `break_times` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BreakTime) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override suspend fun update(row: BreakTime): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfBreakTime.handle(_connection, row)
  }

  /**
   * Returns the id of a newly inserted row, or -1 when an existing row with the same id was
   * updated instead. A row passed with id 0 goes down the insert path with a NULL id.
   */
  public override suspend fun upsert(row: BreakTime): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfBreakTime.upsertAndReturnId(_connection, row)
    _result
  }

  public override suspend fun delete(row: BreakTime): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfBreakTime.handle(_connection, row)
  }

  public override fun observeAll(): Flow<List<BreakTime>> {
    // Sorted by time of day: a break at 9:45 comes before one at 10:05 because hour is compared
    // first and minute only breaks ties. Breaks at the same hour and minute have no defined order.
    val _sql: String = "SELECT * FROM break_times ORDER BY hour ASC, minute ASC"
    // The false argument reads outside a transaction. The Flow emits a fresh list each time a
    // write through this database invalidates break_times.
    return createFlow(__db, false, arrayOf("break_times")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfHour: Int = getColumnIndexOrThrow(_stmt, "hour")
        val _columnIndexOfMinute: Int = getColumnIndexOrThrow(_stmt, "minute")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<BreakTime> = mutableListOf()
        while (_stmt.step()) {
          val _item: BreakTime
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpHour: Int
          // Hour and minute are stored as 64-bit integers and narrowed back to Int here.
          _tmpHour = _stmt.getLong(_columnIndexOfHour).toInt()
          val _tmpMinute: Int
          _tmpMinute = _stmt.getLong(_columnIndexOfMinute).toInt()
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          // Any non-zero value reads as enabled: 1 gives true and 0 gives false.
          _tmpEnabled = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = BreakTime(_tmpId,_tmpTitle,_tmpHour,_tmpMinute,_tmpEnabled,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun listEnabled(): List<BreakTime> {
    // There is no ORDER BY, so the order of the returned list is whatever SQLite yields. The
    // filter matches the exact value 1, the same rows insideCount counts.
    val _sql: String = "SELECT * FROM break_times WHERE enabled = 1"
    // The true, false arguments make this a read-only call with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfHour: Int = getColumnIndexOrThrow(_stmt, "hour")
        val _columnIndexOfMinute: Int = getColumnIndexOrThrow(_stmt, "minute")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<BreakTime> = mutableListOf()
        while (_stmt.step()) {
          val _item: BreakTime
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpHour: Int
          _tmpHour = _stmt.getLong(_columnIndexOfHour).toInt()
          val _tmpMinute: Int
          _tmpMinute = _stmt.getLong(_columnIndexOfMinute).toInt()
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = BreakTime(_tmpId,_tmpTitle,_tmpHour,_tmpMinute,_tmpEnabled,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getById(id: Long): BreakTime? {
    val _sql: String = "SELECT * FROM break_times WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfHour: Int = getColumnIndexOrThrow(_stmt, "hour")
        val _columnIndexOfMinute: Int = getColumnIndexOrThrow(_stmt, "minute")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: BreakTime?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpHour: Int
          _tmpHour = _stmt.getLong(_columnIndexOfHour).toInt()
          val _tmpMinute: Int
          _tmpMinute = _stmt.getLong(_columnIndexOfMinute).toInt()
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = BreakTime(_tmpId,_tmpTitle,_tmpHour,_tmpMinute,_tmpEnabled,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM break_times"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields one row, 0 for an empty table, so the else branch is only a
        // fallback.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insideCount(): Int {
    // Counts only rows whose enabled column holds exactly 1, matching what listEnabled returns.
    val _sql: String = "SELECT COUNT(*) FROM break_times WHERE enabled = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every BreakTime field maps straight onto a long or
     * text column.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
