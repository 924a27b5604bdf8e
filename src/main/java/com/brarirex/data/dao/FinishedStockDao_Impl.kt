/*
 * Stores and reads finished-stock rows and sale records in a Room database. The constructor builds
 * one statement adapter per kind of write and keeps it for the life of the instance. Stock upserts
 * use an insert-then-update pair, stock deletes match on id, and sales have an insert and an
 * update whose Uuid id passes through Converters to text and back. Reads return Flows that rerun
 * their SELECT whenever their own table changes. Every write runs through performSuspending as a
 * write inside a transaction of its own.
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
import com.brarirex.data.Converters
import com.brarirex.data.entities.FinishedSale
import com.brarirex.data.entities.FinishedStock
import kotlin.reflect.KClass
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class FinishedStockDao_Impl(
  __db: RoomDatabase,
) : FinishedStockDao {
  /**
   * Database that every flow and every write in this class runs against.
   */
  private val __db: RoomDatabase

  /**
   * Turns a sale's Uuid id into the text stored in finished_sales and back; this instance is
   * created by the class itself and shared by the insert, the update and the sales read.
   */
  private val __converters: Converters = Converters()

  /**
   * A plain INSERT is tried first; on a unique-constraint failure the same row is written through
   * the UPDATE by id instead.
   */
  private val __upsertAdapterOfFinishedStock: EntityUpsertAdapter<FinishedStock>

  private val __deleteAdapterOfFinishedStock: EntityDeleteOrUpdateAdapter<FinishedStock>

  private val __insertAdapterOfFinishedSale: EntityInsertAdapter<FinishedSale>

  private val __updateAdapterOfFinishedSale: EntityDeleteOrUpdateAdapter<FinishedSale>

  init {
    this.__db = __db
    this.__upsertAdapterOfFinishedStock = EntityUpsertAdapter<FinishedStock>(
      object : EntityInsertAdapter<FinishedStock>() {
        // nullif turns an id of 0 into NULL, so a FinishedStock built with id 0 gets a fresh id
        // from the database instead of being stored as 0. Any other id is kept as given, and one
        // that already exists sends the upsert to the update branch.
        protected override fun createQuery(): String =
            "INSERT INTO `finished_stock` (`id`,`name`,`size`,`qty`,`avgCost`,`totalValue`,`photoFile`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: FinishedStock) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.name)
          statement.bindText(3, entity.size)
          statement.bindLong(4, entity.qty.toLong())
          statement.bindLong(5, entity.avgCost)
          statement.bindLong(6, entity.totalValue)
          statement.bindText(7, entity.photoFile)
          statement.bindLong(8, entity.updatedAt)
        }
      },
      object : EntityDeleteOrUpdateAdapter<FinishedStock>() {
        protected override fun createQuery(): String =
            "UPDATE `finished_stock` SET `id` = ?,`name` = ?,`size` = ?,`qty` = ?,`avgCost` = ?,`totalValue` = ?,`photoFile` = ?,`updatedAt` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: FinishedStock) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.name)
          statement.bindText(3, entity.size)
          statement.bindLong(4, entity.qty.toLong())
          statement.bindLong(5, entity.avgCost)
          statement.bindLong(6, entity.totalValue)
          statement.bindText(7, entity.photoFile)
          statement.bindLong(8, entity.updatedAt)
          // The id is bound a second time for WHERE. Slots 1 and 9 carry the same value, so this
          // update never moves a row to another id.
          statement.bindLong(9, entity.id)
        }
      },
    )
    // Matches on id alone: the other fields of the passed row are ignored, and an id not in the
    // table deletes nothing.
    this.__deleteAdapterOfFinishedStock = object : EntityDeleteOrUpdateAdapter<FinishedStock>() {
      protected override fun createQuery(): String =
          "DELETE FROM `finished_stock` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FinishedStock) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__insertAdapterOfFinishedSale = object : EntityInsertAdapter<FinishedSale>() {
      // Unlike the stock insert there is no nullif here, since sale ids are Uuids supplied by the
      // caller. INSERT OR ABORT makes a repeated id fail the call instead of replacing the stored
      // sale.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `finished_sales` (`id`,`code`,`productName`,`size`,`qty`,`unitPrice`,`total`,`cost`,`customerName`,`discount`,`returnedQty`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FinishedSale) {
        // A null from the converter is bound as SQL NULL rather than as text.
        val _tmpId: String? = __converters.uuidToString(entity.id)
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpId)
        }
        statement.bindText(2, entity.code)
        statement.bindText(3, entity.productName)
        statement.bindText(4, entity.size)
        statement.bindLong(5, entity.qty.toLong())
        statement.bindLong(6, entity.unitPrice)
        statement.bindLong(7, entity.total)
        statement.bindLong(8, entity.cost)
        statement.bindText(9, entity.customerName)
        statement.bindLong(10, entity.discount)
        statement.bindLong(11, entity.returnedQty.toLong())
        statement.bindLong(12, entity.createdAt)
      }
    }
    // Rewrites every column of the sale whose stored id equals the passed id. If no row has that
    // id, nothing changes and no error is raised.
    this.__updateAdapterOfFinishedSale = object : EntityDeleteOrUpdateAdapter<FinishedSale>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `finished_sales` SET `id` = ?,`code` = ?,`productName` = ?,`size` = ?,`qty` = ?,`unitPrice` = ?,`total` = ?,`cost` = ?,`customerName` = ?,`discount` = ?,`returnedQty` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FinishedSale) {
        val _tmpId: String? = __converters.uuidToString(entity.id)
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpId)
        }
        statement.bindText(2, entity.code)
        statement.bindText(3, entity.productName)
        statement.bindText(4, entity.size)
        statement.bindLong(5, entity.qty.toLong())
        statement.bindLong(6, entity.unitPrice)
        statement.bindLong(7, entity.total)
        statement.bindLong(8, entity.cost)
        statement.bindText(9, entity.customerName)
        statement.bindLong(10, entity.discount)
        statement.bindLong(11, entity.returnedQty.toLong())
        statement.bindLong(12, entity.createdAt)
        // The id is converted again for the WHERE slot 13. Both conversions take the same
        // entity.id, so slots 1 and 13 hold equal text.
        val _tmpId_1: String? = __converters.uuidToString(entity.id)
        if (_tmpId_1 == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpId_1)
        }
      }
    }
  }

  public override fun observeStock(): Flow<List<FinishedStock>> {
    // Sorting by name and then size keeps all sizes of one product together. After any write to
    // finished_stock the flow reruns this and emits the whole list again.
    val _sql: String = "SELECT * FROM finished_stock ORDER BY name, size"
    return createFlow(__db, false, arrayOf("finished_stock")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, before the loop, and throw if the
        // table lacks one. With SELECT * they follow the table's current layout.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfAvgCost: Int = getColumnIndexOrThrow(_stmt, "avgCost")
        val _columnIndexOfTotalValue: Int = getColumnIndexOrThrow(_stmt, "totalValue")
        val _columnIndexOfPhotoFile: Int = getColumnIndexOrThrow(_stmt, "photoFile")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<FinishedStock> = mutableListOf()
        while (_stmt.step()) {
          val _item: FinishedStock
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpQty: Int
          // toInt keeps the low 32 bits of the stored 64-bit value, so only values inside the Int
          // range read back unchanged; for example, 4294967297 would read as 1.
          _tmpQty = _stmt.getLong(_columnIndexOfQty).toInt()
          val _tmpAvgCost: Long
          _tmpAvgCost = _stmt.getLong(_columnIndexOfAvgCost)
          val _tmpTotalValue: Long
          _tmpTotalValue = _stmt.getLong(_columnIndexOfTotalValue)
          val _tmpPhotoFile: String
          _tmpPhotoFile = _stmt.getText(_columnIndexOfPhotoFile)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = FinishedStock(_tmpId,_tmpName,_tmpSize,_tmpQty,_tmpAvgCost,_tmpTotalValue,_tmpPhotoFile,_tmpUpdatedAt)
          _result.add(_item)
        }
        // An empty table yields an empty list, not null.
        _result
      } finally {
        // Closing in finally frees the statement even when a column lookup or a row read throws.
        _stmt.close()
      }
    }
  }

  /**
   * The insert and any fallback update share one transaction, so a failure in either leaves the
   * table as it was.
   */
  public override suspend fun upsertStock(row: FinishedStock): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfFinishedStock.upsertAndReturnId(_connection, row)
    _result
  }

  /**
   * The count of removed rows that handle returns is dropped, so the caller cannot tell whether
   * any row matched.
   */
  public override suspend fun deleteStock(row: FinishedStock): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfFinishedStock.handle(_connection, row)
  }

  public override fun observeSales(): Flow<List<FinishedSale>> {
    // Newest sales come first; the query fixes no order among sales with equal createdAt.
    val _sql: String = "SELECT * FROM finished_sales ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("finished_sales")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "unitPrice")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfCost: Int = getColumnIndexOrThrow(_stmt, "cost")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfDiscount: Int = getColumnIndexOrThrow(_stmt, "discount")
        val _columnIndexOfReturnedQty: Int = getColumnIndexOrThrow(_stmt, "returnedQty")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<FinishedSale> = mutableListOf()
        while (_stmt.step()) {
          val _item: FinishedSale
          val _tmpId: Uuid
          // A NULL id column reaches the converter as null.
          val _tmpId_1: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId_1 = null
          } else {
            _tmpId_1 = _stmt.getText(_columnIndexOfId)
          }
          val _tmp: Uuid? = __converters.stringToUuid(_tmpId_1)
          // A missing Uuid fails the whole read with the IllegalStateException from error(), so
          // one such row makes the flow throw rather than skip it.
          if (_tmp == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          } else {
            _tmpId = _tmp
          }
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpQty: Int
          _tmpQty = _stmt.getLong(_columnIndexOfQty).toInt()
          val _tmpUnitPrice: Long
          _tmpUnitPrice = _stmt.getLong(_columnIndexOfUnitPrice)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal)
          val _tmpCost: Long
          _tmpCost = _stmt.getLong(_columnIndexOfCost)
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpDiscount: Long
          _tmpDiscount = _stmt.getLong(_columnIndexOfDiscount)
          val _tmpReturnedQty: Int
          // Narrowed to Int in the same way as qty.
          _tmpReturnedQty = _stmt.getLong(_columnIndexOfReturnedQty).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = FinishedSale(_tmpId,_tmpCode,_tmpProductName,_tmpSize,_tmpQty,_tmpUnitPrice,_tmpTotal,_tmpCost,_tmpCustomerName,_tmpDiscount,_tmpReturnedQty,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A sale whose id already exists makes INSERT OR ABORT throw, and the surrounding transaction is
   * rolled back before the exception reaches the caller.
   */
  public override suspend fun insertSale(sale: FinishedSale): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFinishedSale.insert(_connection, sale)
  }

  /**
   * Finds the stored sale by its Uuid id; no row with that id means no change and no error.
   */
  public override suspend fun updateSale(sale: FinishedSale): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfFinishedSale.handle(_connection, sale)
  }

  public companion object {
    /**
     * Names no converter classes for the database to supply, because this class creates its own
     * Converters in a field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
