/*
 * Implements SewingAssignmentDao on a Room database, mapping SewingAssignment objects to rows of
 * the sewing_assignments table and back. Two adapters built once in init handle insert and
 * full-row update. Every other method prepares its own SQL on the connection Room passes to the
 * block, binds parameters, reads columns by name and closes the statement in finally. Writes go
 * through performSuspending as transactional writes and one-shot reads as read-only calls, while
 * the observe methods return Flows from createFlow that re-run their query whenever
 * sewing_assignments changes. The same column-to-field mapping is repeated in every read method,
 * so a schema change has to be made in each copy.
 */
package com.brarirex.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.brarirex.data.entities.SewingAssignment

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "REMOVAL_OF_VISIBILITY_MODIFIER", "UNUSED_ANONYMOUS_PARAMETER",
    "LocalVariableName", "RedundantVisibilityModifier", "PrivatePropertyName")
/**
 * Takes the RoomDatabase that every query and write below runs against; the constructor parameter
 * shadows the private field of the same name, and init copies it in.
 */
public class SewingAssignmentDao_Impl(
  __db: RoomDatabase,
) : SewingAssignmentDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insert; its SQL lists ten columns whose order must match the
   * bind indexes in bind.
   */
  private val __insertAdapterOfSewingAssignment: EntityInsertAdapter<SewingAssignment>

  /**
   * Used by update; like the insert adapter it binds the entity by position, and it binds the id a
   * second time for the WHERE clause.
   */
  private val __updateAdapterOfSewingAssignment: EntityDeleteOrUpdateAdapter<SewingAssignment>
  init {
    this.__db = __db
    this.__insertAdapterOfSewingAssignment = object : EntityInsertAdapter<SewingAssignment>() {
      // Under INSERT OR ABORT, a constraint conflict such as a duplicate id aborts the statement
      // and fails the call instead of replacing the row. nullif(?, 0) turns an id of 0 into NULL,
      // which SQLite fills with a new rowid when id is an INTEGER PRIMARY KEY; an id of 7 is
      // stored as 7.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `sewing_assignments` (`id`,`orderId`,`orderCode`,`tailorLabel`,`qty`,`unitWage`,`status`,`createdAt`,`doneAt`,`quality`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      // Parameter indexes are 1-based and follow the column list in createQuery, so adding or
      // reordering a column means changing both together.
      protected override fun bind(statement: SQLiteStatement, entity: SewingAssignment) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.orderId)
        statement.bindText(3, entity.orderCode)
        statement.bindText(4, entity.tailorLabel)
        // qty is an Int on the entity and is widened to Long for SQLite's integer binding.
        statement.bindLong(5, entity.qty.toLong())
        statement.bindLong(6, entity.unitWage)
        statement.bindText(7, entity.status)
        statement.bindLong(8, entity.createdAt)
        // doneAt is the only nullable field, so a null value has to go through bindNull; bindLong
        // takes a non-null Long.
        val _tmpDoneAt: Long? = entity.doneAt
        if (_tmpDoneAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpDoneAt)
        }
        statement.bindText(10, entity.quality)
      }
    }
    this.__updateAdapterOfSewingAssignment = object : EntityDeleteOrUpdateAdapter<SewingAssignment>() {
      // Rewrites every column of the row whose id matches, so unchanged fields are written back as
      // they are. If no row has that id, nothing matches and nothing changes.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `sewing_assignments` SET `id` = ?,`orderId` = ?,`orderCode` = ?,`tailorLabel` = ?,`qty` = ?,`unitWage` = ?,`status` = ?,`createdAt` = ?,`doneAt` = ?,`quality` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SewingAssignment) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.orderId)
        statement.bindText(3, entity.orderCode)
        statement.bindText(4, entity.tailorLabel)
        statement.bindLong(5, entity.qty.toLong())
        statement.bindLong(6, entity.unitWage)
        statement.bindText(7, entity.status)
        statement.bindLong(8, entity.createdAt)
        val _tmpDoneAt: Long? = entity.doneAt
        if (_tmpDoneAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpDoneAt)
        }
        statement.bindText(10, entity.quality)
        // Parameter 11 is the WHERE id and is bound from the same entity id as parameter 1, so an
        // update never moves a row to a different id.
        statement.bindLong(11, entity.id)
      }
    }
  }

  /**
   * Runs as a write inside a transaction (read-only false, transaction true) and returns the rowid
   * of the inserted row. For example, an entity with id 0 comes back with the id SQLite generated.
   */
  public override suspend fun insert(assignment: SewingAssignment): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfSewingAssignment.insertAndReturnId(_connection, assignment)
    _result
  }

  /**
   * Runs as a transactional write; the changed-row count from handle is not passed back, so a
   * caller cannot tell from this call whether a row matched.
   */
  public override suspend fun update(assignment: SewingAssignment): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfSewingAssignment.handle(_connection, assignment)
  }

  /**
   * The Flow emits the order's assignments oldest first by createdAt and re-emits whenever
   * sewing_assignments is written through Room; an order with no rows emits an empty list.
   */
  public override fun observeForOrder(orderId: String): Flow<List<SewingAssignment>> {
    val _sql: String = "SELECT * FROM sewing_assignments WHERE orderId = ? ORDER BY createdAt ASC"
    // The false argument keeps the query out of a transaction; the table name array is what Room
    // watches to decide when to re-run the block.
    return createFlow(__db, false, arrayOf("sewing_assignments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // SQLite parameters are 1-based, and orderId fills the single placeholder.
        _stmt.bindText(_argIndex, orderId)
        // Columns are looked up by name on each run, so the SELECT * column order need not match
        // the entity; a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfTailorLabel: Int = getColumnIndexOrThrow(_stmt, "tailorLabel")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfUnitWage: Int = getColumnIndexOrThrow(_stmt, "unitWage")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfDoneAt: Int = getColumnIndexOrThrow(_stmt, "doneAt")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _result: MutableList<SewingAssignment> = mutableListOf()
        while (_stmt.step()) {
          val _item: SewingAssignment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpTailorLabel: String
          _tmpTailorLabel = _stmt.getText(_columnIndexOfTailorLabel)
          val _tmpQty: Int
          // Read as Long and narrowed with toInt to match the Int field that the adapters widen on
          // write.
          _tmpQty = _stmt.getLong(_columnIndexOfQty).toInt()
          val _tmpUnitWage: Long
          _tmpUnitWage = _stmt.getLong(_columnIndexOfUnitWage)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpDoneAt: Long?
          if (_stmt.isNull(_columnIndexOfDoneAt)) {
            _tmpDoneAt = null
          } else {
            _tmpDoneAt = _stmt.getLong(_columnIndexOfDoneAt)
          }
          val _tmpQuality: String
          _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          // Arguments are positional and must follow SewingAssignment's constructor parameter
          // order.
          _item = SewingAssignment(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpTailorLabel,_tmpQty,_tmpUnitWage,_tmpStatus,_tmpCreatedAt,_tmpDoneAt,_tmpQuality)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when reading throws, for example
        // on a missing column.
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot read with no ORDER BY, so unlike observeForOrder the row order is whatever SQLite
   * returns; it runs read-only and outside a transaction.
   */
  public override suspend fun listForOrder(orderId: String): List<SewingAssignment> {
    val _sql: String = "SELECT * FROM sewing_assignments WHERE orderId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orderId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfTailorLabel: Int = getColumnIndexOrThrow(_stmt, "tailorLabel")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfUnitWage: Int = getColumnIndexOrThrow(_stmt, "unitWage")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfDoneAt: Int = getColumnIndexOrThrow(_stmt, "doneAt")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _result: MutableList<SewingAssignment> = mutableListOf()
        while (_stmt.step()) {
          val _item: SewingAssignment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpTailorLabel: String
          _tmpTailorLabel = _stmt.getText(_columnIndexOfTailorLabel)
          val _tmpQty: Int
          _tmpQty = _stmt.getLong(_columnIndexOfQty).toInt()
          val _tmpUnitWage: Long
          _tmpUnitWage = _stmt.getLong(_columnIndexOfUnitWage)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpDoneAt: Long?
          if (_stmt.isNull(_columnIndexOfDoneAt)) {
            _tmpDoneAt = null
          } else {
            _tmpDoneAt = _stmt.getLong(_columnIndexOfDoneAt)
          }
          val _tmpQuality: String
          _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          _item = SewingAssignment(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpTailorLabel,_tmpQty,_tmpUnitWage,_tmpStatus,_tmpCreatedAt,_tmpDoneAt,_tmpQuality)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeInProgress(): Flow<List<SewingAssignment>> {
    // The status literal is matched exactly, so only rows whose status text is SEWING are emitted;
    // any other spelling or case is left out.
    val _sql: String = "SELECT * FROM sewing_assignments WHERE status = 'SEWING' ORDER BY createdAt ASC"
    return createFlow(__db, false, arrayOf("sewing_assignments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfTailorLabel: Int = getColumnIndexOrThrow(_stmt, "tailorLabel")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfUnitWage: Int = getColumnIndexOrThrow(_stmt, "unitWage")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfDoneAt: Int = getColumnIndexOrThrow(_stmt, "doneAt")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _result: MutableList<SewingAssignment> = mutableListOf()
        while (_stmt.step()) {
          val _item: SewingAssignment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpTailorLabel: String
          _tmpTailorLabel = _stmt.getText(_columnIndexOfTailorLabel)
          val _tmpQty: Int
          _tmpQty = _stmt.getLong(_columnIndexOfQty).toInt()
          val _tmpUnitWage: Long
          _tmpUnitWage = _stmt.getLong(_columnIndexOfUnitWage)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpDoneAt: Long?
          if (_stmt.isNull(_columnIndexOfDoneAt)) {
            _tmpDoneAt = null
          } else {
            _tmpDoneAt = _stmt.getLong(_columnIndexOfDoneAt)
          }
          val _tmpQuality: String
          _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          _item = SewingAssignment(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpTailorLabel,_tmpQty,_tmpUnitWage,_tmpStatus,_tmpCreatedAt,_tmpDoneAt,_tmpQuality)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the whole table oldest first and re-runs on any change to it, so every write reloads all
   * rows for each collector.
   */
  public override fun observeAll(): Flow<List<SewingAssignment>> {
    val _sql: String = "SELECT * FROM sewing_assignments ORDER BY createdAt ASC"
    return createFlow(__db, false, arrayOf("sewing_assignments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfTailorLabel: Int = getColumnIndexOrThrow(_stmt, "tailorLabel")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfUnitWage: Int = getColumnIndexOrThrow(_stmt, "unitWage")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfDoneAt: Int = getColumnIndexOrThrow(_stmt, "doneAt")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _result: MutableList<SewingAssignment> = mutableListOf()
        while (_stmt.step()) {
          val _item: SewingAssignment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpTailorLabel: String
          _tmpTailorLabel = _stmt.getText(_columnIndexOfTailorLabel)
          val _tmpQty: Int
          _tmpQty = _stmt.getLong(_columnIndexOfQty).toInt()
          val _tmpUnitWage: Long
          _tmpUnitWage = _stmt.getLong(_columnIndexOfUnitWage)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpDoneAt: Long?
          if (_stmt.isNull(_columnIndexOfDoneAt)) {
            _tmpDoneAt = null
          } else {
            _tmpDoneAt = _stmt.getLong(_columnIndexOfDoneAt)
          }
          val _tmpQuality: String
          _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          _item = SewingAssignment(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpTailorLabel,_tmpQty,_tmpUnitWage,_tmpStatus,_tmpCreatedAt,_tmpDoneAt,_tmpQuality)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first row whose id matches, or null when none does.
   */
  public override suspend fun getById(id: Long): SewingAssignment? {
    val _sql: String = "SELECT * FROM sewing_assignments WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfTailorLabel: Int = getColumnIndexOrThrow(_stmt, "tailorLabel")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfUnitWage: Int = getColumnIndexOrThrow(_stmt, "unitWage")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfDoneAt: Int = getColumnIndexOrThrow(_stmt, "doneAt")
        val _columnIndexOfQuality: Int = getColumnIndexOrThrow(_stmt, "quality")
        val _result: SewingAssignment?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpTailorLabel: String
          _tmpTailorLabel = _stmt.getText(_columnIndexOfTailorLabel)
          val _tmpQty: Int
          _tmpQty = _stmt.getLong(_columnIndexOfQty).toInt()
          val _tmpUnitWage: Long
          _tmpUnitWage = _stmt.getLong(_columnIndexOfUnitWage)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpDoneAt: Long?
          if (_stmt.isNull(_columnIndexOfDoneAt)) {
            _tmpDoneAt = null
          } else {
            _tmpDoneAt = _stmt.getLong(_columnIndexOfDoneAt)
          }
          val _tmpQuality: String
          _tmpQuality = _stmt.getText(_columnIndexOfQuality)
          _result = SewingAssignment(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpTailorLabel,_tmpQty,_tmpUnitWage,_tmpStatus,_tmpCreatedAt,_tmpDoneAt,_tmpQuality)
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
   * Runs as a transactional write in which a single step executes the DELETE; an id with no row
   * deletes nothing and raises no error.
   */
  public override suspend fun deleteById(id: Long): Unit {
    val _sql: String = "DELETE FROM sewing_assignments WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every assignment of the order in one statement, after which active observe Flows over
   * the table re-emit.
   */
  public override suspend fun deleteForOrder(orderId: String): Unit {
    val _sql: String = "DELETE FROM sewing_assignments WHERE orderId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orderId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to a Long, Int or String, so no type
     * converter is required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
