/*
 * Stores and reads one counter row in the OrderCounter table, keyed by id 1. get reads only that
 * row and returns null until it exists. upsert writes a row by its id inside a write transaction
 * and replaces any row that already holds that id.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.OrderCounter
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class OrderCounterDao_Impl(
  __db: RoomDatabase,
) : OrderCounterDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfOrderCounter: EntityInsertAdapter<OrderCounter>

  init {
    this.__db = __db
    this.__insertAdapterOfOrderCounter = object : EntityInsertAdapter<OrderCounter>() {
      // There is no nullif here, so the id is stored exactly as given. Only a counter written with
      // id 1 is one that get will read back.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `OrderCounter` (`id`,`nextNumber`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OrderCounter) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.nextNumber)
      }
    }
  }

  public override suspend fun upsert(counter: OrderCounter): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrderCounter.insert(_connection, counter)
  }

  public override suspend fun get(): OrderCounter? {
    // The id is fixed in the SQL text, so no argument is bound.
    val _sql: String = "SELECT * FROM OrderCounter WHERE id = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNextNumber: Int = getColumnIndexOrThrow(_stmt, "nextNumber")
        val _result: OrderCounter?
        if (_stmt.step()) {
          val _tmpId: Int
          // The id is read as a 64-bit value and narrowed to Int to fit OrderCounter, while
          // nextNumber stays a Long.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpNextNumber: Long
          _tmpNextNumber = _stmt.getLong(_columnIndexOfNextNumber)
          _result = OrderCounter(_tmpId,_tmpNextNumber)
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
