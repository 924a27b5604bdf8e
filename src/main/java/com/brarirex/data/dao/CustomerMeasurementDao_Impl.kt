/*
 * Keeps measurement rows per customer in customer_measurements and reads them back. Saving goes
 * through one upsert adapter that pairs an INSERT with an UPDATE by id, and two DELETE statements
 * remove rows by id or by customer; every write runs in a write transaction. Reads return Flows:
 * one lists a single customer's rows by label, and the other joins customers to pair each
 * non-blank value with its customer's name.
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
import com.brarirex.data.entities.CustomerMeasurement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class CustomerMeasurementDao_Impl(
  __db: RoomDatabase,
) : CustomerMeasurementDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfCustomerMeasurement: EntityUpsertAdapter<CustomerMeasurement>

  init {
    this.__db = __db
    // The upsert adapter runs the INSERT first and, when it fails on a unique constraint, runs the
    // UPDATE with the same entity. Saving an existing id therefore rewrites that row, while id 0
    // adds a new one through nullif.
    this.__upsertAdapterOfCustomerMeasurement = EntityUpsertAdapter<CustomerMeasurement>(
      object : EntityInsertAdapter<CustomerMeasurement>() {
        protected override fun createQuery(): String =
            "INSERT INTO `customer_measurements` (`id`,`customerId`,`label`,`value`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: CustomerMeasurement) {
          statement.bindLong(1, entity.id)
          statement.bindLong(2, entity.customerId)
          statement.bindText(3, entity.label)
          statement.bindText(4, entity.value)
          statement.bindLong(5, entity.updatedAt)
        }
      },
      object : EntityDeleteOrUpdateAdapter<CustomerMeasurement>() {
        protected override fun createQuery(): String =
            "UPDATE `customer_measurements` SET `id` = ?,`customerId` = ?,`label` = ?,`value` = ?,`updatedAt` = ? WHERE `id` = ?"

        // Position 6 is the WHERE id, bound again from entity.id; setting id to the same value
        // keeps the key unchanged while the other four columns are rewritten.
        protected override fun bind(statement: SQLiteStatement, entity: CustomerMeasurement) {
          statement.bindLong(1, entity.id)
          statement.bindLong(2, entity.customerId)
          statement.bindText(3, entity.label)
          statement.bindText(4, entity.value)
          statement.bindLong(5, entity.updatedAt)
          statement.bindLong(6, entity.id)
        }
      },
    )
  }

  public override suspend fun upsert(row: CustomerMeasurement): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfCustomerMeasurement.upsert(_connection, row)
  }

  public override fun observeForCustomer(customerId: Long): Flow<List<CustomerMeasurement>> {
    val _sql: String = "SELECT * FROM customer_measurements WHERE customerId = ? ORDER BY label ASC"
    // Watches only customer_measurements, so the list re-emits after an upsert or either delete.
    return createFlow(__db, false, arrayOf("customer_measurements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, customerId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
        val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<CustomerMeasurement> = mutableListOf()
        while (_stmt.step()) {
          val _item: CustomerMeasurement
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCustomerId: Long
          _tmpCustomerId = _stmt.getLong(_columnIndexOfCustomerId)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(_columnIndexOfLabel)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = CustomerMeasurement(_tmpId,_tmpCustomerId,_tmpLabel,_tmpValue,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeAllNamed(): Flow<List<NamedMeasurement>> {
    // TRIM(m.value) <> '' drops empty and all-space values, and a NULL value fails the test as
    // well; the inner join drops measurements whose customerId has no customers row. Example:
    // values ' ' and '42' for one customer yield only the '42' row.
    val _sql: String = "SELECT c.name AS customerName, m.label AS label, m.value AS value FROM customer_measurements m INNER JOIN customers c ON c.id = m.customerId WHERE TRIM(m.value) <> '' ORDER BY c.name ASC, m.label ASC"
    // Both tables are watched, so renaming a customer also re-emits the list with the new name.
    return createFlow(__db, false, arrayOf("customer_measurements", "customers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<NamedMeasurement> = mutableListOf()
        while (_stmt.step()) {
          val _item: NamedMeasurement
          val _tmpCustomerName: String
          // Read by position: 0, 1 and 2 are customerName, label and value in the SELECT order, so
          // reordering the SELECT means changing these indexes.
          _tmpCustomerName = _stmt.getText(0)
          val _tmpLabel: String
          _tmpLabel = _stmt.getText(1)
          val _tmpValue: String
          _tmpValue = _stmt.getText(2)
          _item = NamedMeasurement(_tmpCustomerName,_tmpLabel,_tmpValue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM customer_measurements WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // One step executes the DELETE; an id with no row is not an error and removes nothing.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes all measurements of one customer in a single statement; a customer with none is left
   * as is.
   */
  public override suspend fun deleteForCustomer(customerId: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM customer_measurements WHERE customerId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, customerId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
