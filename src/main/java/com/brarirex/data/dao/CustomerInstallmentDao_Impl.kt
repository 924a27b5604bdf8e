/*
 * Stores and reads customer installment rows in customer_installments through the RoomDatabase
 * given to the constructor. Two statement adapters, built once in init, hold the insert and delete
 * SQL and bind an entity's fields into them. insert and delete pass them a connection inside a
 * write transaction. The two observe methods prepare a SELECT on each run, turn every result row
 * into a CustomerInstallment and return a Flow that reruns the query whenever
 * customer_installments changes, with rows ordered by dueDate, earliest first.
 */
package com.brarirex.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.CustomerInstallment
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class CustomerInstallmentDao_Impl(
  __db: RoomDatabase,
) : CustomerInstallmentDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCustomerInstallment: EntityInsertAdapter<CustomerInstallment>

  private val __deleteAdapterOfCustomerInstallment: EntityDeleteOrUpdateAdapter<CustomerInstallment>

  init {
    this.__db = __db
    // nullif turns an id of 0 into NULL, so a new entity with id 0 gets its id from the database,
    // while any other id is stored as given. OR ABORT makes a row that breaks a constraint throw
    // from insert instead of replacing the existing row.
    this.__insertAdapterOfCustomerInstallment = object : EntityInsertAdapter<CustomerInstallment>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `customer_installments` (`id`,`customerName`,`amount`,`dueDate`,`note`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

      // Bind positions 1 to 6 match the column order in the INSERT text; changing one without the
      // other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CustomerInstallment) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.customerName)
        statement.bindLong(3, entity.amount)
        statement.bindLong(4, entity.dueDate)
        statement.bindText(5, entity.note)
        statement.bindLong(6, entity.createdAt)
      }
    }
    // Matches by id alone, so the entity's other fields are ignored and an id with no row deletes
    // nothing.
    this.__deleteAdapterOfCustomerInstallment = object : EntityDeleteOrUpdateAdapter<CustomerInstallment>() {
      protected override fun createQuery(): String =
          "DELETE FROM `customer_installments` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CustomerInstallment) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * Runs as a write (not read-only) inside a transaction on a suspending connection; an aborted
   * insert throws out of this call.
   */
  public override suspend fun insert(row: CustomerInstallment): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCustomerInstallment.insert(_connection, row)
  }

  public override suspend fun delete(row: CustomerInstallment): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCustomerInstallment.handle(_connection, row)
  }

  public override fun observeFor(name: String): Flow<List<CustomerInstallment>> {
    val _sql: String = "SELECT * FROM customer_installments WHERE customerName = ? ORDER BY dueDate ASC"
    // Watching customer_installments makes the Flow emit a new full list after every write to that
    // table, including insert and delete above.
    return createFlow(__db, false, arrayOf("customer_installments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // customerName is matched by exact text equality; a name with no rows gives an empty list.
        _stmt.bindText(_argIndex, name)
        // Columns are found by name because the query uses SELECT *; a missing column throws
        // instead of reading a wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<CustomerInstallment> = mutableListOf()
        while (_stmt.step()) {
          val _item: CustomerInstallment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpDueDate: Long
          _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = CustomerInstallment(_tmpId,_tmpCustomerName,_tmpAmount,_tmpDueDate,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as observeFor without the name filter, so installments of all customers come in
   * one list.
   */
  public override fun observeAll(): Flow<List<CustomerInstallment>> {
    val _sql: String = "SELECT * FROM customer_installments ORDER BY dueDate ASC"
    return createFlow(__db, false, arrayOf("customer_installments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<CustomerInstallment> = mutableListOf()
        while (_stmt.step()) {
          val _item: CustomerInstallment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpDueDate: Long
          _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = CustomerInstallment(_tmpId,_tmpCustomerName,_tmpAmount,_tmpDueDate,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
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
