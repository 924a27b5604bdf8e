/*
 * Maps SupplierLedger objects to and from the supplier_ledger table through Room's SQLite driver
 * API. The init block builds one reusable insert adapter that uses a Converters instance to turn
 * the Uuid id into text, and observeAll uses the same instance to turn that text back into a Uuid.
 * Writes go through performSuspending in a writable transaction. Reads are wrapped in createFlow,
 * so any change Room records on supplier_ledger re-runs the query and emits a new list, newest
 * first. Because one converter instance serves both directions, its uuidToString and stringToUuid
 * must stay consistent with each other.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.brarirex.data.Converters
import com.brarirex.data.entities.SupplierLedger

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "NAME_SHADOWING", "REDUNDANT_NULLABLE", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "UnusedImport", "UnnecessaryOptInAnnotation", "EnumEntryName")
@OptIn(ExperimentalUuidApi::class)
public class SupplierDao_Impl(
  __db: RoomDatabase,
) : SupplierDao {
  private val db: RoomDatabase

  /**
   * Holds the Uuid/String conversion used both to bind the id on insert and to rebuild the id on
   * read.
   */
  private val converters: Converters

  private val __insertAdapterOfSupplierLedger: EntityInsertAdapter<SupplierLedger>
  init {
    this.db = __db
    this.converters = Converters()
    // Built once and reused for every insert. The ? placeholders are bound by position, so the
    // column list in createQuery and the indices in bind must stay in the same order.
    this.__insertAdapterOfSupplierLedger = object : EntityInsertAdapter<SupplierLedger>() {
      // With OR ABORT, a row that breaks a table constraint makes the statement fail, and the
      // insert call throws instead of skipping the row.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `supplier_ledger` (`id`,`supplier`,`amount`,`type`,`note`,`createdAt`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SupplierLedger) {
        val _tmp: String? = this@SupplierDao_Impl.converters.uuidToString(entity.id)
        // A null from the converter is bound as SQL NULL rather than as text.
        if (_tmp == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmp)
        }
        statement.bindText(2, entity.supplier)
        statement.bindLong(3, entity.amount)
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.note)
        statement.bindLong(6, entity.createdAt)
      }
    }
  }

  /**
   * Runs as a writable transaction (false = not read-only, true = in a transaction), so the insert
   * either completes or rolls back.
   */
  public override suspend fun insert(row: SupplierLedger): Unit = performSuspending(db, false, true) { _connection ->
    __insertAdapterOfSupplierLedger.insert(_connection, row)
  }

  public override fun observeAll(): Flow<List<SupplierLedger>> {
    val _sql: String = "SELECT * FROM supplier_ledger ORDER BY createdAt DESC"
    // The table list tells Room which invalidations re-run this block. Each run prepares a fresh
    // statement and emits a complete list.
    return createFlow(db, false, arrayOf("supplier_ledger")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name once per run, so the column order of SELECT * does not
        // matter. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSupplier: Int = getColumnIndexOrThrow(_stmt, "supplier")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<SupplierLedger> = mutableListOf()
        while (_stmt.step()) {
          val _item: SupplierLedger
          val _tmpId: Uuid
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfId)
          }
          // If the converter yields null, error() throws an IllegalStateException and the whole
          // emission fails, because SupplierLedger needs a non-null Uuid.
          val _tmp_1: Uuid? = this@SupplierDao_Impl.converters.stringToUuid(_tmp)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          } else {
            _tmpId = _tmp_1
          }
          val _tmpSupplier: String
          _tmpSupplier = _stmt.getText(_columnIndexOfSupplier)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = SupplierLedger(_tmpId,_tmpSupplier,_tmpAmount,_tmpType,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing the statement in finally releases it even when a row fails to map.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
