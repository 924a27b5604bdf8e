/*
 * Records customer payments in customer_payments and streams them back. insert binds the entity
 * into a fixed INSERT OR ABORT statement and runs it in a write transaction. observeAll returns a
 * Flow that reruns its SELECT whenever that table changes and maps each row into a
 * CustomerPayment.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.CustomerPayment
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class CustomerPaymentDao_Impl(
  __db: RoomDatabase,
) : CustomerPaymentDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCustomerPayment: EntityInsertAdapter<CustomerPayment>

  init {
    this.__db = __db
    // An id of 0 is sent as NULL through nullif so the database assigns one; OR ABORT makes a row
    // that breaks a constraint throw from insert rather than overwrite.
    this.__insertAdapterOfCustomerPayment = object : EntityInsertAdapter<CustomerPayment>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `customer_payments` (`id`,`orderId`,`customerName`,`amount`,`source`,`note`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // Positions 1 to 7 follow the column list above; orderId, source and note go in as text, and
      // amount and createdAt as longs.
      protected override fun bind(statement: SQLiteStatement, entity: CustomerPayment) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.orderId)
        statement.bindText(3, entity.customerName)
        statement.bindLong(4, entity.amount)
        statement.bindText(5, entity.source)
        statement.bindText(6, entity.note)
        statement.bindLong(7, entity.createdAt)
      }
    }
  }

  public override suspend fun insert(payment: CustomerPayment): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCustomerPayment.insert(_connection, payment)
  }

  public override fun observeAll(): Flow<List<CustomerPayment>> {
    // Newest first by createdAt; payments with the same createdAt are ordered by id descending, so
    // their order is fixed between emissions.
    val _sql: String = "SELECT * FROM customer_payments ORDER BY createdAt DESC, id DESC"
    // The Flow lists customer_payments as its only table, so every insert makes it emit the whole
    // list again.
    return createFlow(__db, false, arrayOf("customer_payments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Because of SELECT *, columns are found by name; a column missing from the table throws
        // here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<CustomerPayment> = mutableListOf()
        while (_stmt.step()) {
          val _item: CustomerPayment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = CustomerPayment(_tmpId,_tmpOrderId,_tmpCustomerName,_tmpAmount,_tmpSource,_tmpNote,_tmpCreatedAt)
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
