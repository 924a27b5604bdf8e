/*
 * Backs OrderWorkItemDao with SQLite statements over the order_work_items table. Writes go through
 * one insert adapter built in init. Each query runs inside a connection block that prepares,
 * binds, reads and closes its own statement. observeForOrder yields a Flow that re-runs whenever
 * the table changes, so rows added by insertAll or removed by deleteForOrder reach observers
 * without a manual refresh.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.OrderWorkItem
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class OrderWorkItemDao_Impl(
  __db: RoomDatabase,
) : OrderWorkItemDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfOrderWorkItem: EntityInsertAdapter<OrderWorkItem>

  init {
    this.__db = __db
    // INSERT OR REPLACE deletes and rewrites any row whose key or other unique value already
    // exists. nullif turns an id of 0 into NULL, so an item with the default id is not stored with
    // key 0.
    this.__insertAdapterOfOrderWorkItem = object : EntityInsertAdapter<OrderWorkItem>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `order_work_items` (`id`,`orderId`,`title`,`price`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OrderWorkItem) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.orderId)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.price)
      }
    }
  }

  public override fun observeForOrder(orderId: String): Flow<List<OrderWorkItem>> {
    val _sql: String = "SELECT * FROM order_work_items WHERE orderId = ? ORDER BY id"
    // The false flag runs the query outside a transaction, and the table list is what the flow
    // watches to know when to re-query.
    return createFlow(__db, false, arrayOf("order_work_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orderId)
        // Columns are looked up by name once per run, so a renamed or missing column throws here
        // before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _result: MutableList<OrderWorkItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: OrderWorkItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPrice: Long
          _tmpPrice = _stmt.getLong(_columnIndexOfPrice)
          _item = OrderWorkItem(_tmpId,_tmpOrderId,_tmpTitle,_tmpPrice)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction, so an exception on one item
   * rolls back the whole list. An empty list writes nothing.
   */
  public override suspend fun insertAll(items: List<OrderWorkItem>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrderWorkItem.insert(_connection, items)
  }

  public override suspend fun deleteForOrder(orderId: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM order_work_items WHERE orderId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, orderId)
      // A single step runs the delete, and an orderId with no rows is not an error.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
