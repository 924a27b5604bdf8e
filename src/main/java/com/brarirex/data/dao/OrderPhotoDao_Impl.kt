/*
 * Stores photo records for orders in order_photos, and each row holds an orderId, orderCode,
 * fileName, note and createdAt value. Two Flows watch the table, one over all photos and one
 * filtered by orderId, and both list the newest first by createdAt. insert goes through an insert
 * adapter and returns the row's key. delete goes through a second adapter that matches on id
 * alone, and deleteForOrder removes all photos of one order with its own statement. Every write
 * runs in a write transaction.
 */
package com.brarirex.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.OrderPhoto
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class OrderPhotoDao_Impl(
  __db: RoomDatabase,
) : OrderPhotoDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfOrderPhoto: EntityInsertAdapter<OrderPhoto>

  /**
   * Built once in init and used only by delete, this adapter matches rows by primary key.
   */
  private val __deleteAdapterOfOrderPhoto: EntityDeleteOrUpdateAdapter<OrderPhoto>

  init {
    this.__db = __db
    this.__insertAdapterOfOrderPhoto = object : EntityInsertAdapter<OrderPhoto>() {
      // An id of 0 becomes NULL, so the database assigns the key that insert then returns. A
      // non-zero id already present has its row replaced.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `order_photos` (`id`,`orderId`,`orderCode`,`fileName`,`note`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OrderPhoto) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.orderId)
        statement.bindText(3, entity.orderCode)
        statement.bindText(4, entity.fileName)
        statement.bindText(5, entity.note)
        statement.bindLong(6, entity.createdAt)
      }
    }
    this.__deleteAdapterOfOrderPhoto = object : EntityDeleteOrUpdateAdapter<OrderPhoto>() {
      protected override fun createQuery(): String =
          "DELETE FROM `order_photos` WHERE `id` = ?"

      // Only the id is bound, so a stored row is deleted even if its other fields differ from the
      // object passed in.
      protected override fun bind(statement: SQLiteStatement, entity: OrderPhoto) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * Newest first, so a photo with createdAt 200 is listed before one with 100, and rows with equal
   * stamps have no set order. The list is emitted again after every write to order_photos.
   */
  public override fun observeAll(): Flow<List<OrderPhoto>> {
    val _sql: String = "SELECT * FROM order_photos ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("order_photos")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<OrderPhoto> = mutableListOf()
        while (_stmt.step()) {
          val _item: OrderPhoto
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = OrderPhoto(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpFileName,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeForOrder(orderId: String): Flow<List<OrderPhoto>> {
    val _sql: String = "SELECT * FROM order_photos WHERE orderId = ? ORDER BY createdAt DESC"
    // The whole order_photos table is watched, so a change to any order's photos re-runs this
    // filtered query.
    return createFlow(__db, false, arrayOf("order_photos")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, orderId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "orderId")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "fileName")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<OrderPhoto> = mutableListOf()
        while (_stmt.step()) {
          val _item: OrderPhoto
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOrderId: String
          _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpFileName: String
          _tmpFileName = _stmt.getText(_columnIndexOfFileName)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = OrderPhoto(_tmpId,_tmpOrderId,_tmpOrderCode,_tmpFileName,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the key of the written row. For a photo passed with id 0, this is the newly assigned
   * key, for example 42, which later delete calls match on.
   */
  public override suspend fun insert(row: OrderPhoto): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfOrderPhoto.insertAndReturnId(_connection, row)
    _result
  }

  /**
   * A row whose id matches nothing deletes nothing. Only the database row is removed, and nothing
   * here acts on fileName.
   */
  public override suspend fun delete(row: OrderPhoto): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfOrderPhoto.handle(_connection, row)
  }

  /**
   * Removes every photo row of this orderId in one statement. An unknown orderId deletes nothing.
   */
  public override suspend fun deleteForOrder(orderId: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM order_photos WHERE orderId = ?"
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
     * The list is empty because every OrderPhoto field is bound directly as text or a long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
