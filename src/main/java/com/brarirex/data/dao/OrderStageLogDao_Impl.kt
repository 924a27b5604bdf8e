/*
 * Implements OrderStageLogDao over a RoomDatabase. One insert adapter binds the eight
 * OrderStageLog fields to an INSERT OR ABORT statement. observeForOrder builds a Flow that runs
 * its SELECT again whenever order_stage_logs changes. Reads look up columns by name rather than by
 * position. The read path closes its statement in a finally block.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.OrderStageLog
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress")
internal class OrderStageLogDao_Impl(
  __db: RoomDatabase,
) : OrderStageLogDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfOrderStageLog: EntityInsertAdapter<OrderStageLog>
  init {
    this.__db = __db
    this.__insertAdapterOfOrderStageLog = object : EntityInsertAdapter<OrderStageLog>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid. An id of 7 is
      // stored as 7, and if it clashes with an existing row the insert aborts.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `order_stage_logs` (`id`,`orderId`,`orderCode`,`fromStatus`,`toStatus`,`at`,`user`,`role`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // Placeholder indices are 1-based and follow the column list in the query, so reordering
      // either side would store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: OrderStageLog) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.orderId)
        statement.bindText(3, entity.orderCode)
        statement.bindText(4, entity.fromStatus)
        statement.bindText(5, entity.toStatus)
        statement.bindLong(6, entity.at)
        statement.bindText(7, entity.user)
        statement.bindText(8, entity.role)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction, so a failed insert leaves no partial
   * write.
   */
  public override suspend fun insert(log: OrderStageLog): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOrderStageLog.insert(_connection, log)
  }

  public override fun observeForOrder(orderId: String): Flow<List<OrderStageLog>> {
    val _sql: String = "SELECT * FROM order_stage_logs WHERE orderId = ? ORDER BY at ASC"
    // Because order_stage_logs is the observed table, any write to it triggers a new query, even a
    // write for another order. Collectors may therefore see repeated equal lists.
    return createFlow(__db, false, arrayOf("order_stage_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are 1-based, so the single orderId binds at index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orderId)
        // Each column is looked up by name once, before stepping through rows. A missing column
        // throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfFromStatus: Int = getColumnIndexOrThrow(_stmt, "fromStatus")
        val _columnIndexOfToStatus: Int = getColumnIndexOrThrow(_stmt, "toStatus")
        val _columnIndexOfAt: Int = getColumnIndexOrThrow(_stmt, "at")
        val _columnIndexOfUser: Int = getColumnIndexOrThrow(_stmt, "user")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _result: MutableList<OrderStageLog> = mutableListOf()
        // step returns false after the last row, so an order with no logs yields an empty list.
        while (_stmt.step()) {
          val _item: OrderStageLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpFromStatus: String
          _tmpFromStatus = _stmt.getText(_columnIndexOfFromStatus)
          val _tmpToStatus: String
          _tmpToStatus = _stmt.getText(_columnIndexOfToStatus)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(_columnIndexOfAt)
          val _tmpUser: String
          _tmpUser = _stmt.getText(_columnIndexOfUser)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          // Constructor arguments are positional and must match the parameter order of
          // OrderStageLog.
          _item = OrderStageLog(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpFromStatus,_tmpToStatus,_tmpAt,_tmpUser,_tmpRole)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing here releases the statement even when a column lookup or a read throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every bound and read field is a Long or a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
