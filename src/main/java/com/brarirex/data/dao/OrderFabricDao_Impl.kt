/*
 * Keeps the fabric lines of orders in order_fabrics, and each row names its order by the orderId
 * text. listForOrder reads one order's lines once, and observeForOrder watches them as a Flow.
 * Both run the same query, sorted by id, and map rows to OrderFabric by column name. insertAll
 * writes a whole list through the shared insert adapter in a single write transaction.
 * deleteForOrder removes every line of one order with its own statement.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.OrderFabric
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class OrderFabricDao_Impl(
  __db: RoomDatabase,
) : OrderFabricDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfOrderFabric: EntityInsertAdapter<OrderFabric>

  init {
    this.__db = __db
    this.__insertAdapterOfOrderFabric = object : EntityInsertAdapter<OrderFabric>() {
      // An id of 0 becomes NULL through nullif, so the database assigns a fresh key. A non-zero id
      // that already exists has its row replaced because of OR REPLACE.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `order_fabrics` (`id`,`orderId`,`fabricType`,`fabricColor`,`fabricUnit`,`amount`,`price`,`source`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // amount is bound as a double and price as a 64-bit integer, and both are read back the same
      // way. For example, amount 2.5 and price 1250 are stored as exactly those values.
      protected override fun bind(statement: SQLiteStatement, entity: OrderFabric) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.orderId)
        statement.bindText(3, entity.fabricType)
        statement.bindText(4, entity.fabricColor)
        statement.bindText(5, entity.fabricUnit)
        statement.bindDouble(6, entity.amount)
        statement.bindLong(7, entity.price)
        statement.bindText(8, entity.source)
      }
    }
  }

  /**
   * This read happens once and returns the lines present at the time of the call. An orderId with
   * no lines gives an empty list.
   */
  public override suspend fun listForOrder(orderId: String): List<OrderFabric> {
    // Both read paths use the same id ordering, so they return the lines of an order in the same
    // sequence.
    val _sql: String = "SELECT * FROM order_fabrics WHERE orderId = ? ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orderId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfFabricType: Int = getColumnIndexOrThrow(_stmt, "fabricType")
        val _columnIndexOfFabricColor: Int = getColumnIndexOrThrow(_stmt, "fabricColor")
        val _columnIndexOfFabricUnit: Int = getColumnIndexOrThrow(_stmt, "fabricUnit")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _result: MutableList<OrderFabric> = mutableListOf()
        while (_stmt.step()) {
          val _item: OrderFabric
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpFabricType: String
          _tmpFabricType = _stmt.getText(_columnIndexOfFabricType)
          val _tmpFabricColor: String
          _tmpFabricColor = _stmt.getText(_columnIndexOfFabricColor)
          val _tmpFabricUnit: String
          _tmpFabricUnit = _stmt.getText(_columnIndexOfFabricUnit)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPrice: Long
          _tmpPrice = _stmt.getLong(_columnIndexOfPrice)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          _item = OrderFabric(_tmpId,_tmpOrderId,_tmpFabricType,_tmpFabricColor,_tmpFabricUnit,_tmpAmount,_tmpPrice,_tmpSource)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The query re-runs after any write to order_fabrics, including writes for other orders. A
   * collector can therefore receive the same list again even when this order did not change.
   */
  public override fun observeForOrder(orderId: String): Flow<List<OrderFabric>> {
    val _sql: String = "SELECT * FROM order_fabrics WHERE orderId = ? ORDER BY id"
    return createFlow(__db, false, arrayOf("order_fabrics")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orderId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfFabricType: Int = getColumnIndexOrThrow(_stmt, "fabricType")
        val _columnIndexOfFabricColor: Int = getColumnIndexOrThrow(_stmt, "fabricColor")
        val _columnIndexOfFabricUnit: Int = getColumnIndexOrThrow(_stmt, "fabricUnit")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _result: MutableList<OrderFabric> = mutableListOf()
        while (_stmt.step()) {
          val _item: OrderFabric
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpFabricType: String
          _tmpFabricType = _stmt.getText(_columnIndexOfFabricType)
          val _tmpFabricColor: String
          _tmpFabricColor = _stmt.getText(_columnIndexOfFabricColor)
          val _tmpFabricUnit: String
          _tmpFabricUnit = _stmt.getText(_columnIndexOfFabricUnit)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpPrice: Long
          _tmpPrice = _stmt.getLong(_columnIndexOfPrice)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          _item = OrderFabric(_tmpId,_tmpOrderId,_tmpFabricType,_tmpFabricColor,_tmpFabricUnit,_tmpAmount,_tmpPrice,_tmpSource)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The whole list is written in one transaction, so a failure on any item rolls back every item
   * of the call. Each item follows the insert rule above, which means items with id 0 each get a
   * new key.
   */
  public override suspend fun insertAll(items: List<OrderFabric>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrderFabric.insert(_connection, items)
  }

  /**
   * Removes all rows carrying this orderId in a single statement. An orderId with no rows deletes
   * nothing.
   */
  public override suspend fun deleteForOrder(orderId: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM order_fabrics WHERE orderId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, orderId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because each field is bound as text, a long or a double with no
     * conversion.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
