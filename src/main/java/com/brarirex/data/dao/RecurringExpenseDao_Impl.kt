/*
 * Stores recurring expenses in recurring_expenses. Rows are written whole through an
 * insert-or-replace adapter and removed by id through a delete adapter, while markPosted changes
 * only their lastPostedYm. observeAll gives a live, id-ordered list, and dueFor and byId are
 * one-shot reads on a read-only connection. Every read maps a row the same way, turning the
 * integer enabled column back into a Boolean and narrowing integer columns to Int where the entity
 * uses Int. Both adapters are built once in init and reused for every call.
 */
package com.brarirex.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.RecurringExpense
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class RecurringExpenseDao_Impl(
  __db: RoomDatabase,
) : RecurringExpenseDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRecurringExpense: EntityInsertAdapter<RecurringExpense>

  private val __deleteAdapterOfRecurringExpense: EntityDeleteOrUpdateAdapter<RecurringExpense>

  init {
    this.__db = __db
    // Any existing row with the same id or other unique value is replaced, so this adapter serves
    // both create and edit. nullif makes a default id of 0 bind as NULL, so it is not stored as
    // key 0.
    this.__insertAdapterOfRecurringExpense = object : EntityInsertAdapter<RecurringExpense>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `recurring_expenses` (`id`,`title`,`amount`,`dayOfMonth`,`source`,`category`,`enabled`,`lastPostedYm`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Positions 1 to 9 must follow the column list in createQuery. Swapping two binds of the
      // same type would silently store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: RecurringExpense) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindLong(3, entity.amount)
        // Int fields are widened to Long for binding, since SQLite integers bind as 64-bit values.
        statement.bindLong(4, entity.dayOfMonth.toLong())
        statement.bindText(5, entity.source)
        statement.bindText(6, entity.category)
        // SQLite has no boolean type, so enabled is stored as 1 or 0, and reads treat any nonzero
        // value as true.
        val _tmpEnabled: Int = if (entity.enabled) 1 else 0
        statement.bindLong(7, _tmpEnabled.toLong())
        statement.bindLong(8, entity.lastPostedYm.toLong())
        statement.bindLong(9, entity.createdAt)
      }
    }
    // Only the id is bound, so the other fields of the passed entity play no part in which row is
    // deleted.
    this.__deleteAdapterOfRecurringExpense = object : EntityDeleteOrUpdateAdapter<RecurringExpense>() {
      protected override fun createQuery(): String =
          "DELETE FROM `recurring_expenses` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RecurringExpense) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override fun observeAll(): Flow<List<RecurringExpense>> {
    val _sql: String = "SELECT * FROM recurring_expenses ORDER BY id"
    // The flow watches recurring_expenses and re-runs the query after each change to it, including
    // upsert, delete and markPosted.
    return createFlow(__db, false, arrayOf("recurring_expenses")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are resolved by column name, so the column order of SELECT * does not matter,
        // but a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDayOfMonth: Int = getColumnIndexOrThrow(_stmt, "dayOfMonth")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfLastPostedYm: Int = getColumnIndexOrThrow(_stmt, "lastPostedYm")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<RecurringExpense> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecurringExpense
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpDayOfMonth: Int
          // toInt keeps the low 32 bits, so a stored value outside Int range would come back
          // altered. Values written from an Int round-trip exactly.
          _tmpDayOfMonth = _stmt.getLong(_columnIndexOfDayOfMonth).toInt()
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          // For example, a stored 1 gives true, 0 gives false, and 2 would also give true.
          _tmpEnabled = _tmp != 0
          val _tmpLastPostedYm: Int
          // lastPostedYm goes through the same Long-to-Int narrowing as dayOfMonth.
          _tmpLastPostedYm = _stmt.getLong(_columnIndexOfLastPostedYm).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = RecurringExpense(_tmpId,_tmpTitle,_tmpAmount,_tmpDayOfMonth,_tmpSource,_tmpCategory,_tmpEnabled,_tmpLastPostedYm,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction and returns the rowid of the row just
   * written. For an entity passed with id 0, that is the rowid assigned on insert.
   */
  public override suspend fun upsert(row: RecurringExpense): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfRecurringExpense.insertAndReturnId(_connection, row)
    _result
  }

  /**
   * The count of deleted rows from handle is discarded, so deleting an id that is not stored
   * completes silently.
   */
  public override suspend fun delete(row: RecurringExpense): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfRecurringExpense.handle(_connection, row)
  }

  public override suspend fun markPosted(id: Long, ym: Int): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "UPDATE recurring_expenses SET lastPostedYm = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, ym.toLong())
      // Parameters bind in placeholder order: ym fills the SET value and id fills the WHERE
      // clause.
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun dueFor(ym: Int): List<RecurringExpense> {
    val _sql: String = "SELECT * FROM recurring_expenses WHERE enabled = 1 AND dayOfMonth <= ?"
    // The flags request a read-only connection without a transaction, since this method only
    // reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, ym.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDayOfMonth: Int = getColumnIndexOrThrow(_stmt, "dayOfMonth")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfLastPostedYm: Int = getColumnIndexOrThrow(_stmt, "lastPostedYm")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<RecurringExpense> = mutableListOf()
        // Each matching row becomes one entity, so no matching rows gives an empty list rather
        // than null.
        while (_stmt.step()) {
          val _item: RecurringExpense
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpDayOfMonth: Int
          _tmpDayOfMonth = _stmt.getLong(_columnIndexOfDayOfMonth).toInt()
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpLastPostedYm: Int
          _tmpLastPostedYm = _stmt.getLong(_columnIndexOfLastPostedYm).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = RecurringExpense(_tmpId,_tmpTitle,_tmpAmount,_tmpDayOfMonth,_tmpSource,_tmpCategory,_tmpEnabled,_tmpLastPostedYm,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun byId(id: Long): RecurringExpense? {
    val _sql: String = "SELECT * FROM recurring_expenses WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDayOfMonth: Int = getColumnIndexOrThrow(_stmt, "dayOfMonth")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfLastPostedYm: Int = getColumnIndexOrThrow(_stmt, "lastPostedYm")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: RecurringExpense?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpDayOfMonth: Int
          _tmpDayOfMonth = _stmt.getLong(_columnIndexOfDayOfMonth).toInt()
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpLastPostedYm: Int
          _tmpLastPostedYm = _stmt.getLong(_columnIndexOfLastPostedYm).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = RecurringExpense(_tmpId,_tmpTitle,_tmpAmount,_tmpDayOfMonth,_tmpSource,_tmpCategory,_tmpEnabled,_tmpLastPostedYm,_tmpCreatedAt)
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
    /**
     * Returns no converter classes, since every column here maps to a primitive or String without
     * a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
