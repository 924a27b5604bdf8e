/*
 * Stores and reads Order records in the orders table through Room's SQLite driver, turning each
 * Order into 33 positional statement parameters and turning result rows back into Order objects.
 * Three entity adapters hold the write statements (insert-or-replace, delete by id, and update by
 * id), and the suspend methods run them through performSuspending on a writable connection inside
 * a transaction. The read methods prepare a SELECT, look up column indexes by name, step through
 * the rows and call the Order constructor with the values in a fixed order. The observe methods
 * wrap that work in createFlow keyed on the "orders" table, so any write to the table runs the
 * query again and emits a fresh result. A single Converters instance is shared by every method; it
 * turns the Uuid id into text for binding and back into a Uuid when reading.
 */
package com.brarirex.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.Converters
import com.brarirex.data.entities.Order
import kotlin.reflect.KClass
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.Flow

/**
 * Implements OrderDao against a RoomDatabase. Every statement it runs is prepared on a connection
 * handed out by performSuspending or createFlow, and it is closed before that block returns, so no
 * statement outlives its call.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class OrderDao_Impl(
  private val db: RoomDatabase,
) : OrderDao {
  /**
   * One instance serves every adapter and query. uuidToString is used wherever an id is bound, and
   * stringToUuid is used wherever an id is read. Both must round-trip, or a saved order could not
   * be found again by getById or observeById.
   */
  private val __converters: Converters = Converters()

  /**
   * Holds the insert statement. Its bind receives the Order passed to insert. Under SQLite's OR
   * REPLACE, a row that clashes with an existing row on a unique or primary-key constraint is
   * removed and the new row is written in its place, so inserting the same order twice leaves one
   * row with the newer values.
   */
  private val __insertAdapterOfOrder: EntityInsertAdapter<Order> = object : EntityInsertAdapter<Order>() {
    // The column list and the 33 placeholders must stay in step with bind below: placeholder n
    // receives the value bound at index n. Adding a field to Order means adding it in all three
    // places, or the insert binds the wrong values to the wrong columns or fails.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `orders` (`id`,`orderCode`,`shortCode`,`designTitle`,`qty`,`fabricType`,`fabricColor`,`size`,`fabricUnit`,`fabricAmount`,`fabricSource`,`fabricPrice`,`workCost`,`workCostSource`,`workCostPayee`,`sewingCost`,`agreedPrice`,`customerName`,`customerPhone`,`status`,`assignedTailor`,`assignedInspector`,`underSewCount`,`doneSewCount`,`deliveredQty`,`reviewQty`,`storedQty`,`storedCost`,`reviewed`,`materialsConsumed`,`stageChangedAt`,`dueDate`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binds fields strictly in column order. Int counts are widened with toLong, Booleans become 1
    // or 0, fabricAmount goes in as a double, and only id and the two assignee fields can be bound
    // as NULL.
    protected override fun bind(statement: SQLiteStatement, entity: Order) {
      // The id is bound as the converter's text form. If the converter returns null, NULL is bound
      // instead of failing here, and the row's fate is left to the table's own constraints.
      val _tmpId: String? = __converters.uuidToString(entity.id)
      if (_tmpId == null) {
        statement.bindNull(1)
      } else {
        statement.bindText(1, _tmpId)
      }
      statement.bindText(2, entity.orderCode)
      statement.bindText(3, entity.shortCode)
      statement.bindText(4, entity.designTitle)
      // Int to Long never loses a value. The read methods narrow it back with toInt, so any Int
      // that was stored comes back unchanged.
      statement.bindLong(5, entity.qty.toLong())
      statement.bindText(6, entity.fabricType)
      statement.bindText(7, entity.fabricColor)
      statement.bindText(8, entity.size)
      statement.bindText(9, entity.fabricUnit)
      // fabricAmount is the only floating-point column. It is written with bindDouble and read
      // with getDouble, so fractional amounts such as 2.5 survive the round trip.
      statement.bindDouble(10, entity.fabricAmount)
      statement.bindText(11, entity.fabricSource)
      statement.bindLong(12, entity.fabricPrice)
      statement.bindLong(13, entity.workCost)
      statement.bindText(14, entity.workCostSource)
      statement.bindText(15, entity.workCostPayee)
      statement.bindLong(16, entity.sewingCost)
      statement.bindLong(17, entity.agreedPrice)
      statement.bindText(18, entity.customerName)
      statement.bindText(19, entity.customerPhone)
      statement.bindText(20, entity.status)
      // A null assignedTailor is stored as SQL NULL rather than as text. The readers test isNull
      // on this column and hand back null, so "no tailor" stays distinct from an empty name.
      val _tmpAssignedTailor: String? = entity.assignedTailor
      if (_tmpAssignedTailor == null) {
        statement.bindNull(21)
      } else {
        statement.bindText(21, _tmpAssignedTailor)
      }
      // assignedInspector follows the same NULL handling as assignedTailor, at position 22.
      val _tmpAssignedInspector: String? = entity.assignedInspector
      if (_tmpAssignedInspector == null) {
        statement.bindNull(22)
      } else {
        statement.bindText(22, _tmpAssignedInspector)
      }
      statement.bindLong(23, entity.underSewCount.toLong())
      statement.bindLong(24, entity.doneSewCount.toLong())
      statement.bindLong(25, entity.deliveredQty.toLong())
      statement.bindLong(26, entity.reviewQty.toLong())
      statement.bindLong(27, entity.storedQty.toLong())
      statement.bindLong(28, entity.storedCost)
      // SQLite has no boolean type, so reviewed is stored as 1 or 0. The readers treat any nonzero
      // value as true, so a stored 1 reads back as true and 0 as false.
      val _tmp: Int = if (entity.reviewed) 1 else 0
      statement.bindLong(29, _tmp.toLong())
      // materialsConsumed uses the same 1-or-0 encoding at position 30.
      val _tmp_1: Int = if (entity.materialsConsumed) 1 else 0
      statement.bindLong(30, _tmp_1.toLong())
      // The three time fields are stored as raw Long values. createdAt is the one that the list
      // queries sort on and that countCreatedSince compares against, so its unit must match the
      // since argument callers pass.
      statement.bindLong(31, entity.stageChangedAt)
      statement.bindLong(32, entity.dueDate)
      statement.bindLong(33, entity.createdAt)
    }
  }

  /**
   * Holds the delete statement. handle runs it for one Order, and only the id is bound, so the
   * other fields of the passed Order play no part in which row goes. If no row has that id,
   * nothing is removed and no error is raised.
   */
  private val __deleteAdapterOfOrder: EntityDeleteOrUpdateAdapter<Order> = object : EntityDeleteOrUpdateAdapter<Order>() {
    protected override fun createQuery(): String = "DELETE FROM `orders` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: Order) {
      // The id is converted exactly as insert converts it, so the text compared in WHERE matches
      // the text that was stored. A NULL here would match no row, because in SQL `id = NULL` is
      // never true.
      val _tmpId: String? = __converters.uuidToString(entity.id)
      if (_tmpId == null) {
        statement.bindNull(1)
      } else {
        statement.bindText(1, _tmpId)
      }
    }
  }

  /**
   * Holds the update statement. OR ABORT makes SQLite stop the statement and raise an error if a
   * new value breaks a constraint. The change is undone, and the failure reaches the caller of
   * update as an exception.
   */
  private val __updateAdapterOfOrder: EntityDeleteOrUpdateAdapter<Order> = object : EntityDeleteOrUpdateAdapter<Order>() {
    // The statement has 34 placeholders: 33 for the SET list, in the same column order as insert,
    // and one more for the WHERE clause. The row is located by the same id that is also written
    // back into it.
    protected override fun createQuery(): String = "UPDATE OR ABORT `orders` SET `id` = ?,`orderCode` = ?,`shortCode` = ?,`designTitle` = ?,`qty` = ?,`fabricType` = ?,`fabricColor` = ?,`size` = ?,`fabricUnit` = ?,`fabricAmount` = ?,`fabricSource` = ?,`fabricPrice` = ?,`workCost` = ?,`workCostSource` = ?,`workCostPayee` = ?,`sewingCost` = ?,`agreedPrice` = ?,`customerName` = ?,`customerPhone` = ?,`status` = ?,`assignedTailor` = ?,`assignedInspector` = ?,`underSewCount` = ?,`doneSewCount` = ?,`deliveredQty` = ?,`reviewQty` = ?,`storedQty` = ?,`storedCost` = ?,`reviewed` = ?,`materialsConsumed` = ?,`stageChangedAt` = ?,`dueDate` = ?,`createdAt` = ? WHERE `id` = ?"

    // Positions 1 to 33 are bound exactly as in the insert adapter. The one addition is position
    // 34 at the end, which selects the row to change.
    protected override fun bind(statement: SQLiteStatement, entity: Order) {
      // The SET value for id comes from entity.id, and so does the WHERE value at position 34. The
      // id is therefore never changed by update; only the other 32 columns take new values.
      val _tmpId: String? = __converters.uuidToString(entity.id)
      if (_tmpId == null) {
        statement.bindNull(1)
      } else {
        statement.bindText(1, _tmpId)
      }
      statement.bindText(2, entity.orderCode)
      statement.bindText(3, entity.shortCode)
      statement.bindText(4, entity.designTitle)
      statement.bindLong(5, entity.qty.toLong())
      statement.bindText(6, entity.fabricType)
      statement.bindText(7, entity.fabricColor)
      statement.bindText(8, entity.size)
      statement.bindText(9, entity.fabricUnit)
      statement.bindDouble(10, entity.fabricAmount)
      statement.bindText(11, entity.fabricSource)
      statement.bindLong(12, entity.fabricPrice)
      statement.bindLong(13, entity.workCost)
      statement.bindText(14, entity.workCostSource)
      statement.bindText(15, entity.workCostPayee)
      statement.bindLong(16, entity.sewingCost)
      statement.bindLong(17, entity.agreedPrice)
      statement.bindText(18, entity.customerName)
      statement.bindText(19, entity.customerPhone)
      statement.bindText(20, entity.status)
      val _tmpAssignedTailor: String? = entity.assignedTailor
      if (_tmpAssignedTailor == null) {
        statement.bindNull(21)
      } else {
        statement.bindText(21, _tmpAssignedTailor)
      }
      val _tmpAssignedInspector: String? = entity.assignedInspector
      if (_tmpAssignedInspector == null) {
        statement.bindNull(22)
      } else {
        statement.bindText(22, _tmpAssignedInspector)
      }
      statement.bindLong(23, entity.underSewCount.toLong())
      statement.bindLong(24, entity.doneSewCount.toLong())
      statement.bindLong(25, entity.deliveredQty.toLong())
      statement.bindLong(26, entity.reviewQty.toLong())
      statement.bindLong(27, entity.storedQty.toLong())
      statement.bindLong(28, entity.storedCost)
      val _tmp: Int = if (entity.reviewed) 1 else 0
      statement.bindLong(29, _tmp.toLong())
      val _tmp_1: Int = if (entity.materialsConsumed) 1 else 0
      statement.bindLong(30, _tmp_1.toLong())
      statement.bindLong(31, entity.stageChangedAt)
      statement.bindLong(32, entity.dueDate)
      statement.bindLong(33, entity.createdAt)
      // The id is converted a second time for the WHERE placeholder. If no row has this id, zero
      // rows change and nothing is inserted, unlike the insert-or-replace path.
      val _tmpId_1: String? = __converters.uuidToString(entity.id)
      if (_tmpId_1 == null) {
        statement.bindNull(34)
      } else {
        statement.bindText(34, _tmpId_1)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction; the arguments are read-only false and
   * transaction true. It returns only once the row is written, and the adapter prepares, binds,
   * steps and closes the statement itself.
   */
  public override suspend fun insert(order: Order): Unit = performSuspending(db, false, true) { _connection ->
    __insertAdapterOfOrder.insert(_connection, order)
  }

  /**
   * Deletes by id inside a write transaction. The adapter's count of affected rows is dropped, so
   * a caller cannot tell whether a row was actually removed.
   */
  public override suspend fun delete(order: Order): Unit = performSuspending(db, false, true) { _connection ->
    __deleteAdapterOfOrder.handle(_connection, order)
  }

  /**
   * Updates by id inside a write transaction. As with delete, the changed-row count is not
   * returned, so updating an order that is not in the table completes silently.
   */
  public override suspend fun update(order: Order): Unit = performSuspending(db, false, true) { _connection ->
    __updateAdapterOfOrder.handle(_connection, order)
  }

  /**
   * Emits every order, newest createdAt first. Orders with equal createdAt come back in whatever
   * order SQLite yields, since the query sorts on no other column.
   */
  public override fun observeAll(): Flow<List<Order>> {
    val _sql: String = "SELECT * FROM orders ORDER BY createdAt DESC"
    // createFlow tracks the "orders" table. After any insert, update, delete or deleteAll, the
    // block below runs again on a fresh statement and the whole list is emitted anew, not a diff.
    // The false argument means the read is not wrapped in a transaction.
    return createFlow(db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally closes the statement even when a column lookup or the id check throws part
      // way through the rows.
      try {
        // Column positions are looked up once by name before the loop rather than for every row.
        // getColumnIndexOrThrow throws if a name is absent, so a table missing any of these 33
        // columns fails here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfShortCode: Int = getColumnIndexOrThrow(_stmt, "shortCode")
        val _columnIndexOfDesignTitle: Int = getColumnIndexOrThrow(_stmt, "designTitle")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfFabricType: Int = getColumnIndexOrThrow(_stmt, "fabricType")
        val _columnIndexOfFabricColor: Int = getColumnIndexOrThrow(_stmt, "fabricColor")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfFabricUnit: Int = getColumnIndexOrThrow(_stmt, "fabricUnit")
        val _columnIndexOfFabricAmount: Int = getColumnIndexOrThrow(_stmt, "fabricAmount")
        val _columnIndexOfFabricSource: Int = getColumnIndexOrThrow(_stmt, "fabricSource")
        val _columnIndexOfFabricPrice: Int = getColumnIndexOrThrow(_stmt, "fabricPrice")
        val _columnIndexOfWorkCost: Int = getColumnIndexOrThrow(_stmt, "workCost")
        val _columnIndexOfWorkCostSource: Int = getColumnIndexOrThrow(_stmt, "workCostSource")
        val _columnIndexOfWorkCostPayee: Int = getColumnIndexOrThrow(_stmt, "workCostPayee")
        val _columnIndexOfSewingCost: Int = getColumnIndexOrThrow(_stmt, "sewingCost")
        val _columnIndexOfAgreedPrice: Int = getColumnIndexOrThrow(_stmt, "agreedPrice")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAssignedTailor: Int = getColumnIndexOrThrow(_stmt, "assignedTailor")
        val _columnIndexOfAssignedInspector: Int = getColumnIndexOrThrow(_stmt, "assignedInspector")
        val _columnIndexOfUnderSewCount: Int = getColumnIndexOrThrow(_stmt, "underSewCount")
        val _columnIndexOfDoneSewCount: Int = getColumnIndexOrThrow(_stmt, "doneSewCount")
        val _columnIndexOfDeliveredQty: Int = getColumnIndexOrThrow(_stmt, "deliveredQty")
        val _columnIndexOfReviewQty: Int = getColumnIndexOrThrow(_stmt, "reviewQty")
        val _columnIndexOfStoredQty: Int = getColumnIndexOrThrow(_stmt, "storedQty")
        val _columnIndexOfStoredCost: Int = getColumnIndexOrThrow(_stmt, "storedCost")
        val _columnIndexOfReviewed: Int = getColumnIndexOrThrow(_stmt, "reviewed")
        val _columnIndexOfMaterialsConsumed: Int = getColumnIndexOrThrow(_stmt, "materialsConsumed")
        val _columnIndexOfStageChangedAt: Int = getColumnIndexOrThrow(_stmt, "stageChangedAt")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // Stays empty when the table has no rows, so the flow then emits an empty list, never
        // null.
        val _result: MutableList<Order> = mutableListOf()
        // step moves to the next row and returns false after the last one. Each pass builds
        // exactly one Order from the current row.
        while (_stmt.step()) {
          val _item: Order
          // The id column is read as nullable text first, because stringToUuid accepts null and is
          // the one that decides whether the text makes a Uuid.
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          // A null id from the table, or text the converter maps to null, ends in error below.
          // That throws IllegalStateException, and this run of the query produces no list at all.
          val _tmpId_1: Uuid? = __converters.stringToUuid(_tmpId)
          if (_tmpId_1 == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          }
          val _tmpOrderCode: String
          // The non-null text columns are read with getText without an isNull check, matching the
          // non-null String fields they fill in Order.
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpShortCode: String
          _tmpShortCode = _stmt.getText(_columnIndexOfShortCode)
          val _tmpDesignTitle: String
          _tmpDesignTitle = _stmt.getText(_columnIndexOfDesignTitle)
          val _tmpQty: Int
          // toInt keeps only the low 32 bits of the stored Long. Values written through insert or
          // update started as Int, so they come back exactly; a value above Int.MAX_VALUE written
          // some other way would wrap, for example 4294967297 reads as 1.
          _tmpQty = _stmt.getLong(_columnIndexOfQty).toInt()
          val _tmpFabricType: String
          _tmpFabricType = _stmt.getText(_columnIndexOfFabricType)
          val _tmpFabricColor: String
          _tmpFabricColor = _stmt.getText(_columnIndexOfFabricColor)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpFabricUnit: String
          _tmpFabricUnit = _stmt.getText(_columnIndexOfFabricUnit)
          val _tmpFabricAmount: Double
          _tmpFabricAmount = _stmt.getDouble(_columnIndexOfFabricAmount)
          val _tmpFabricSource: String
          _tmpFabricSource = _stmt.getText(_columnIndexOfFabricSource)
          val _tmpFabricPrice: Long
          // Prices and costs stay Long end to end, so no narrowing happens for fabricPrice,
          // workCost, sewingCost, agreedPrice or storedCost.
          _tmpFabricPrice = _stmt.getLong(_columnIndexOfFabricPrice)
          val _tmpWorkCost: Long
          _tmpWorkCost = _stmt.getLong(_columnIndexOfWorkCost)
          val _tmpWorkCostSource: String
          _tmpWorkCostSource = _stmt.getText(_columnIndexOfWorkCostSource)
          val _tmpWorkCostPayee: String
          _tmpWorkCostPayee = _stmt.getText(_columnIndexOfWorkCostPayee)
          val _tmpSewingCost: Long
          _tmpSewingCost = _stmt.getLong(_columnIndexOfSewingCost)
          val _tmpAgreedPrice: Long
          _tmpAgreedPrice = _stmt.getLong(_columnIndexOfAgreedPrice)
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAssignedTailor: String?
          if (_stmt.isNull(_columnIndexOfAssignedTailor)) {
            _tmpAssignedTailor = null
          } else {
            _tmpAssignedTailor = _stmt.getText(_columnIndexOfAssignedTailor)
          }
          val _tmpAssignedInspector: String?
          if (_stmt.isNull(_columnIndexOfAssignedInspector)) {
            _tmpAssignedInspector = null
          } else {
            _tmpAssignedInspector = _stmt.getText(_columnIndexOfAssignedInspector)
          }
          val _tmpUnderSewCount: Int
          _tmpUnderSewCount = _stmt.getLong(_columnIndexOfUnderSewCount).toInt()
          val _tmpDoneSewCount: Int
          _tmpDoneSewCount = _stmt.getLong(_columnIndexOfDoneSewCount).toInt()
          val _tmpDeliveredQty: Int
          _tmpDeliveredQty = _stmt.getLong(_columnIndexOfDeliveredQty).toInt()
          val _tmpReviewQty: Int
          _tmpReviewQty = _stmt.getLong(_columnIndexOfReviewQty).toInt()
          val _tmpStoredQty: Int
          _tmpStoredQty = _stmt.getLong(_columnIndexOfStoredQty).toInt()
          val _tmpStoredCost: Long
          _tmpStoredCost = _stmt.getLong(_columnIndexOfStoredCost)
          val _tmpReviewed: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfReviewed).toInt()
          // Any nonzero stored value counts as true: 1 reads as true, 0 as false, and 2 would also
          // read as true.
          _tmpReviewed = _tmp != 0
          val _tmpMaterialsConsumed: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfMaterialsConsumed).toInt()
          _tmpMaterialsConsumed = _tmp_1 != 0
          val _tmpStageChangedAt: Long
          _tmpStageChangedAt = _stmt.getLong(_columnIndexOfStageChangedAt)
          val _tmpDueDate: Long
          _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // The Order constructor is called positionally with 33 arguments. If Order's parameters
          // are reordered, this call would bind values to the wrong fields without any column-name
          // check.
          _item = Order(_tmpId_1,_tmpOrderCode,_tmpShortCode,_tmpDesignTitle,_tmpQty,_tmpFabricType,_tmpFabricColor,_tmpSize,_tmpFabricUnit,_tmpFabricAmount,_tmpFabricSource,_tmpFabricPrice,_tmpWorkCost,_tmpWorkCostSource,_tmpWorkCostPayee,_tmpSewingCost,_tmpAgreedPrice,_tmpCustomerName,_tmpCustomerPhone,_tmpStatus,_tmpAssignedTailor,_tmpAssignedInspector,_tmpUnderSewCount,_tmpDoneSewCount,_tmpDeliveredQty,_tmpReviewQty,_tmpStoredQty,_tmpStoredCost,_tmpReviewed,_tmpMaterialsConsumed,_tmpStageChangedAt,_tmpDueDate,_tmpCreatedAt)
          _result.add(_item)
        }
        // The list is the value of the try block. The finally clause still closes the statement
        // before createFlow emits it.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits only the orders whose status equals the argument, newest createdAt first. Writes to any
   * order re-run the query, even when that order's status is unrelated to the filter.
   */
  public override fun observeByStatus(status: String): Flow<List<Order>> {
    val _sql: String = "SELECT * FROM orders WHERE status = ? ORDER BY createdAt DESC"
    return createFlow(db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single placeholder is at index 1. The status text is bound as given, with no
        // trimming or case change, so only an equal stored value matches.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, status)
        // From here on the column lookup and row mapping work the same way as in observeAll. A
        // table with no matching status emits an empty list.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfShortCode: Int = getColumnIndexOrThrow(_stmt, "shortCode")
        val _columnIndexOfDesignTitle: Int = getColumnIndexOrThrow(_stmt, "designTitle")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfFabricType: Int = getColumnIndexOrThrow(_stmt, "fabricType")
        val _columnIndexOfFabricColor: Int = getColumnIndexOrThrow(_stmt, "fabricColor")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfFabricUnit: Int = getColumnIndexOrThrow(_stmt, "fabricUnit")
        val _columnIndexOfFabricAmount: Int = getColumnIndexOrThrow(_stmt, "fabricAmount")
        val _columnIndexOfFabricSource: Int = getColumnIndexOrThrow(_stmt, "fabricSource")
        val _columnIndexOfFabricPrice: Int = getColumnIndexOrThrow(_stmt, "fabricPrice")
        val _columnIndexOfWorkCost: Int = getColumnIndexOrThrow(_stmt, "workCost")
        val _columnIndexOfWorkCostSource: Int = getColumnIndexOrThrow(_stmt, "workCostSource")
        val _columnIndexOfWorkCostPayee: Int = getColumnIndexOrThrow(_stmt, "workCostPayee")
        val _columnIndexOfSewingCost: Int = getColumnIndexOrThrow(_stmt, "sewingCost")
        val _columnIndexOfAgreedPrice: Int = getColumnIndexOrThrow(_stmt, "agreedPrice")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAssignedTailor: Int = getColumnIndexOrThrow(_stmt, "assignedTailor")
        val _columnIndexOfAssignedInspector: Int = getColumnIndexOrThrow(_stmt, "assignedInspector")
        val _columnIndexOfUnderSewCount: Int = getColumnIndexOrThrow(_stmt, "underSewCount")
        val _columnIndexOfDoneSewCount: Int = getColumnIndexOrThrow(_stmt, "doneSewCount")
        val _columnIndexOfDeliveredQty: Int = getColumnIndexOrThrow(_stmt, "deliveredQty")
        val _columnIndexOfReviewQty: Int = getColumnIndexOrThrow(_stmt, "reviewQty")
        val _columnIndexOfStoredQty: Int = getColumnIndexOrThrow(_stmt, "storedQty")
        val _columnIndexOfStoredCost: Int = getColumnIndexOrThrow(_stmt, "storedCost")
        val _columnIndexOfReviewed: Int = getColumnIndexOrThrow(_stmt, "reviewed")
        val _columnIndexOfMaterialsConsumed: Int = getColumnIndexOrThrow(_stmt, "materialsConsumed")
        val _columnIndexOfStageChangedAt: Int = getColumnIndexOrThrow(_stmt, "stageChangedAt")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Order> = mutableListOf()
        while (_stmt.step()) {
          val _item: Order
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          // A row whose id text does not convert ends this emission with IllegalStateException, as
          // in observeAll.
          val _tmpId_1: Uuid? = __converters.stringToUuid(_tmpId)
          if (_tmpId_1 == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          }
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpShortCode: String
          _tmpShortCode = _stmt.getText(_columnIndexOfShortCode)
          val _tmpDesignTitle: String
          _tmpDesignTitle = _stmt.getText(_columnIndexOfDesignTitle)
          val _tmpQty: Int
          _tmpQty = _stmt.getLong(_columnIndexOfQty).toInt()
          val _tmpFabricType: String
          _tmpFabricType = _stmt.getText(_columnIndexOfFabricType)
          val _tmpFabricColor: String
          _tmpFabricColor = _stmt.getText(_columnIndexOfFabricColor)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpFabricUnit: String
          _tmpFabricUnit = _stmt.getText(_columnIndexOfFabricUnit)
          val _tmpFabricAmount: Double
          _tmpFabricAmount = _stmt.getDouble(_columnIndexOfFabricAmount)
          val _tmpFabricSource: String
          _tmpFabricSource = _stmt.getText(_columnIndexOfFabricSource)
          val _tmpFabricPrice: Long
          _tmpFabricPrice = _stmt.getLong(_columnIndexOfFabricPrice)
          val _tmpWorkCost: Long
          _tmpWorkCost = _stmt.getLong(_columnIndexOfWorkCost)
          val _tmpWorkCostSource: String
          _tmpWorkCostSource = _stmt.getText(_columnIndexOfWorkCostSource)
          val _tmpWorkCostPayee: String
          _tmpWorkCostPayee = _stmt.getText(_columnIndexOfWorkCostPayee)
          val _tmpSewingCost: Long
          _tmpSewingCost = _stmt.getLong(_columnIndexOfSewingCost)
          val _tmpAgreedPrice: Long
          _tmpAgreedPrice = _stmt.getLong(_columnIndexOfAgreedPrice)
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAssignedTailor: String?
          if (_stmt.isNull(_columnIndexOfAssignedTailor)) {
            _tmpAssignedTailor = null
          } else {
            _tmpAssignedTailor = _stmt.getText(_columnIndexOfAssignedTailor)
          }
          val _tmpAssignedInspector: String?
          if (_stmt.isNull(_columnIndexOfAssignedInspector)) {
            _tmpAssignedInspector = null
          } else {
            _tmpAssignedInspector = _stmt.getText(_columnIndexOfAssignedInspector)
          }
          val _tmpUnderSewCount: Int
          _tmpUnderSewCount = _stmt.getLong(_columnIndexOfUnderSewCount).toInt()
          val _tmpDoneSewCount: Int
          _tmpDoneSewCount = _stmt.getLong(_columnIndexOfDoneSewCount).toInt()
          val _tmpDeliveredQty: Int
          _tmpDeliveredQty = _stmt.getLong(_columnIndexOfDeliveredQty).toInt()
          val _tmpReviewQty: Int
          _tmpReviewQty = _stmt.getLong(_columnIndexOfReviewQty).toInt()
          val _tmpStoredQty: Int
          _tmpStoredQty = _stmt.getLong(_columnIndexOfStoredQty).toInt()
          val _tmpStoredCost: Long
          _tmpStoredCost = _stmt.getLong(_columnIndexOfStoredCost)
          val _tmpReviewed: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfReviewed).toInt()
          _tmpReviewed = _tmp != 0
          val _tmpMaterialsConsumed: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfMaterialsConsumed).toInt()
          _tmpMaterialsConsumed = _tmp_1 != 0
          val _tmpStageChangedAt: Long
          _tmpStageChangedAt = _stmt.getLong(_columnIndexOfStageChangedAt)
          val _tmpDueDate: Long
          _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Same positional 33-argument construction as in observeAll; both must change together
          // if Order changes.
          _item = Order(_tmpId_1,_tmpOrderCode,_tmpShortCode,_tmpDesignTitle,_tmpQty,_tmpFabricType,_tmpFabricColor,_tmpSize,_tmpFabricUnit,_tmpFabricAmount,_tmpFabricSource,_tmpFabricPrice,_tmpWorkCost,_tmpWorkCostSource,_tmpWorkCostPayee,_tmpSewingCost,_tmpAgreedPrice,_tmpCustomerName,_tmpCustomerPhone,_tmpStatus,_tmpAssignedTailor,_tmpAssignedInspector,_tmpUnderSewCount,_tmpDoneSewCount,_tmpDeliveredQty,_tmpReviewQty,_tmpStoredQty,_tmpStoredCost,_tmpReviewed,_tmpMaterialsConsumed,_tmpStageChangedAt,_tmpDueDate,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Groups orders by designTitle and adds up their qty, giving one DesignProduction per distinct
   * title. For example, orders "A" with qty 3 and "A" with qty 5 give ("A", 8). The query has no
   * ORDER BY, so the order of titles in the list is not fixed.
   */
  public override fun observeDesignProduction(): Flow<List<DesignProduction>> {
    // The aliases title and total name the two result columns, but the reader below uses their
    // positions, not these names.
    val _sql: String = "SELECT designTitle AS title, SUM(qty) AS total FROM orders GROUP BY designTitle"
    return createFlow(db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<DesignProduction> = mutableListOf()
        while (_stmt.step()) {
          val _item: DesignProduction
          val _tmpTitle: String
          // Column 0 is designTitle and column 1 is the sum, matching the order of the SELECT
          // list. Swapping them in the SQL would need these indexes swapped too.
          _tmpTitle = _stmt.getText(0)
          val _tmpTotal: Int
          // The Long sum is narrowed with toInt, so a total above Int.MAX_VALUE would wrap to a
          // wrong, possibly negative number.
          _tmpTotal = _stmt.getLong(1).toInt()
          _item = DesignProduction(_tmpTitle,_tmpTotal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads one order by id on a read-only connection without a transaction (read-only true,
   * transaction false), and returns null when no row matches.
   */
  public override suspend fun getById(id: Uuid): Order? {
    val _sql: String = "SELECT * FROM orders WHERE id = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // If the converter returns null for this id, NULL is bound, no row can satisfy `id =
        // NULL`, and the method returns null.
        val _tmp: String? = __converters.uuidToString(id)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfShortCode: Int = getColumnIndexOrThrow(_stmt, "shortCode")
        val _columnIndexOfDesignTitle: Int = getColumnIndexOrThrow(_stmt, "designTitle")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfFabricType: Int = getColumnIndexOrThrow(_stmt, "fabricType")
        val _columnIndexOfFabricColor: Int = getColumnIndexOrThrow(_stmt, "fabricColor")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfFabricUnit: Int = getColumnIndexOrThrow(_stmt, "fabricUnit")
        val _columnIndexOfFabricAmount: Int = getColumnIndexOrThrow(_stmt, "fabricAmount")
        val _columnIndexOfFabricSource: Int = getColumnIndexOrThrow(_stmt, "fabricSource")
        val _columnIndexOfFabricPrice: Int = getColumnIndexOrThrow(_stmt, "fabricPrice")
        val _columnIndexOfWorkCost: Int = getColumnIndexOrThrow(_stmt, "workCost")
        val _columnIndexOfWorkCostSource: Int = getColumnIndexOrThrow(_stmt, "workCostSource")
        val _columnIndexOfWorkCostPayee: Int = getColumnIndexOrThrow(_stmt, "workCostPayee")
        val _columnIndexOfSewingCost: Int = getColumnIndexOrThrow(_stmt, "sewingCost")
        val _columnIndexOfAgreedPrice: Int = getColumnIndexOrThrow(_stmt, "agreedPrice")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAssignedTailor: Int = getColumnIndexOrThrow(_stmt, "assignedTailor")
        val _columnIndexOfAssignedInspector: Int = getColumnIndexOrThrow(_stmt, "assignedInspector")
        val _columnIndexOfUnderSewCount: Int = getColumnIndexOrThrow(_stmt, "underSewCount")
        val _columnIndexOfDoneSewCount: Int = getColumnIndexOrThrow(_stmt, "doneSewCount")
        val _columnIndexOfDeliveredQty: Int = getColumnIndexOrThrow(_stmt, "deliveredQty")
        val _columnIndexOfReviewQty: Int = getColumnIndexOrThrow(_stmt, "reviewQty")
        val _columnIndexOfStoredQty: Int = getColumnIndexOrThrow(_stmt, "storedQty")
        val _columnIndexOfStoredCost: Int = getColumnIndexOrThrow(_stmt, "storedCost")
        val _columnIndexOfReviewed: Int = getColumnIndexOrThrow(_stmt, "reviewed")
        val _columnIndexOfMaterialsConsumed: Int = getColumnIndexOrThrow(_stmt, "materialsConsumed")
        val _columnIndexOfStageChangedAt: Int = getColumnIndexOrThrow(_stmt, "stageChangedAt")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: Order?
        if (_stmt.step()) {
          val _tmpId_1: Uuid
          val _tmpId_2: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId_2 = null
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId)
          }
          // Unlike the list readers, this branch assigns the checked value to a non-null Uuid
          // before building the Order, but a null still ends in IllegalStateException.
          val _tmp_1: Uuid? = __converters.stringToUuid(_tmpId_2)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          } else {
            _tmpId_1 = _tmp_1
          }
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpShortCode: String
          _tmpShortCode = _stmt.getText(_columnIndexOfShortCode)
          val _tmpDesignTitle: String
          _tmpDesignTitle = _stmt.getText(_columnIndexOfDesignTitle)
          val _tmpQty: Int
          _tmpQty = _stmt.getLong(_columnIndexOfQty).toInt()
          val _tmpFabricType: String
          _tmpFabricType = _stmt.getText(_columnIndexOfFabricType)
          val _tmpFabricColor: String
          _tmpFabricColor = _stmt.getText(_columnIndexOfFabricColor)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpFabricUnit: String
          _tmpFabricUnit = _stmt.getText(_columnIndexOfFabricUnit)
          val _tmpFabricAmount: Double
          _tmpFabricAmount = _stmt.getDouble(_columnIndexOfFabricAmount)
          val _tmpFabricSource: String
          _tmpFabricSource = _stmt.getText(_columnIndexOfFabricSource)
          val _tmpFabricPrice: Long
          _tmpFabricPrice = _stmt.getLong(_columnIndexOfFabricPrice)
          val _tmpWorkCost: Long
          _tmpWorkCost = _stmt.getLong(_columnIndexOfWorkCost)
          val _tmpWorkCostSource: String
          _tmpWorkCostSource = _stmt.getText(_columnIndexOfWorkCostSource)
          val _tmpWorkCostPayee: String
          _tmpWorkCostPayee = _stmt.getText(_columnIndexOfWorkCostPayee)
          val _tmpSewingCost: Long
          _tmpSewingCost = _stmt.getLong(_columnIndexOfSewingCost)
          val _tmpAgreedPrice: Long
          _tmpAgreedPrice = _stmt.getLong(_columnIndexOfAgreedPrice)
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAssignedTailor: String?
          if (_stmt.isNull(_columnIndexOfAssignedTailor)) {
            _tmpAssignedTailor = null
          } else {
            _tmpAssignedTailor = _stmt.getText(_columnIndexOfAssignedTailor)
          }
          val _tmpAssignedInspector: String?
          if (_stmt.isNull(_columnIndexOfAssignedInspector)) {
            _tmpAssignedInspector = null
          } else {
            _tmpAssignedInspector = _stmt.getText(_columnIndexOfAssignedInspector)
          }
          val _tmpUnderSewCount: Int
          _tmpUnderSewCount = _stmt.getLong(_columnIndexOfUnderSewCount).toInt()
          val _tmpDoneSewCount: Int
          _tmpDoneSewCount = _stmt.getLong(_columnIndexOfDoneSewCount).toInt()
          val _tmpDeliveredQty: Int
          _tmpDeliveredQty = _stmt.getLong(_columnIndexOfDeliveredQty).toInt()
          val _tmpReviewQty: Int
          _tmpReviewQty = _stmt.getLong(_columnIndexOfReviewQty).toInt()
          val _tmpStoredQty: Int
          _tmpStoredQty = _stmt.getLong(_columnIndexOfStoredQty).toInt()
          val _tmpStoredCost: Long
          _tmpStoredCost = _stmt.getLong(_columnIndexOfStoredCost)
          val _tmpReviewed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfReviewed).toInt()
          _tmpReviewed = _tmp_2 != 0
          val _tmpMaterialsConsumed: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfMaterialsConsumed).toInt()
          _tmpMaterialsConsumed = _tmp_3 != 0
          val _tmpStageChangedAt: Long
          _tmpStageChangedAt = _stmt.getLong(_columnIndexOfStageChangedAt)
          val _tmpDueDate: Long
          _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = Order(_tmpId_1,_tmpOrderCode,_tmpShortCode,_tmpDesignTitle,_tmpQty,_tmpFabricType,_tmpFabricColor,_tmpSize,_tmpFabricUnit,_tmpFabricAmount,_tmpFabricSource,_tmpFabricPrice,_tmpWorkCost,_tmpWorkCostSource,_tmpWorkCostPayee,_tmpSewingCost,_tmpAgreedPrice,_tmpCustomerName,_tmpCustomerPhone,_tmpStatus,_tmpAssignedTailor,_tmpAssignedInspector,_tmpUnderSewCount,_tmpDoneSewCount,_tmpDeliveredQty,_tmpReviewQty,_tmpStoredQty,_tmpStoredCost,_tmpReviewed,_tmpMaterialsConsumed,_tmpStageChangedAt,_tmpDueDate,_tmpCreatedAt)
        } else {
          // No matching row gives null rather than an exception, so callers must handle a missing
          // order.
          _result = null
        }
        // The Order or null is returned after finally has closed the statement.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the current Order for this id, or null while none exists. Because the flow tracks the
   * whole orders table, a write to any other order also makes it query again and emit, even if
   * this order did not change.
   */
  public override fun observeById(id: Uuid): Flow<Order?> {
    val _sql: String = "SELECT * FROM orders WHERE id = ?"
    return createFlow(db, false, arrayOf("orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is converted and bound exactly as in getById, so a converter result of null makes
        // every emission null.
        val _tmp: String? = __converters.uuidToString(id)
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderCode: Int = getColumnIndexOrThrow(_stmt, "orderCode")
        val _columnIndexOfShortCode: Int = getColumnIndexOrThrow(_stmt, "shortCode")
        val _columnIndexOfDesignTitle: Int = getColumnIndexOrThrow(_stmt, "designTitle")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfFabricType: Int = getColumnIndexOrThrow(_stmt, "fabricType")
        val _columnIndexOfFabricColor: Int = getColumnIndexOrThrow(_stmt, "fabricColor")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfFabricUnit: Int = getColumnIndexOrThrow(_stmt, "fabricUnit")
        val _columnIndexOfFabricAmount: Int = getColumnIndexOrThrow(_stmt, "fabricAmount")
        val _columnIndexOfFabricSource: Int = getColumnIndexOrThrow(_stmt, "fabricSource")
        val _columnIndexOfFabricPrice: Int = getColumnIndexOrThrow(_stmt, "fabricPrice")
        val _columnIndexOfWorkCost: Int = getColumnIndexOrThrow(_stmt, "workCost")
        val _columnIndexOfWorkCostSource: Int = getColumnIndexOrThrow(_stmt, "workCostSource")
        val _columnIndexOfWorkCostPayee: Int = getColumnIndexOrThrow(_stmt, "workCostPayee")
        val _columnIndexOfSewingCost: Int = getColumnIndexOrThrow(_stmt, "sewingCost")
        val _columnIndexOfAgreedPrice: Int = getColumnIndexOrThrow(_stmt, "agreedPrice")
        val _columnIndexOfCustomerName: Int = getColumnIndexOrThrow(_stmt, "customerName")
        val _columnIndexOfCustomerPhone: Int = getColumnIndexOrThrow(_stmt, "customerPhone")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfAssignedTailor: Int = getColumnIndexOrThrow(_stmt, "assignedTailor")
        val _columnIndexOfAssignedInspector: Int = getColumnIndexOrThrow(_stmt, "assignedInspector")
        val _columnIndexOfUnderSewCount: Int = getColumnIndexOrThrow(_stmt, "underSewCount")
        val _columnIndexOfDoneSewCount: Int = getColumnIndexOrThrow(_stmt, "doneSewCount")
        val _columnIndexOfDeliveredQty: Int = getColumnIndexOrThrow(_stmt, "deliveredQty")
        val _columnIndexOfReviewQty: Int = getColumnIndexOrThrow(_stmt, "reviewQty")
        val _columnIndexOfStoredQty: Int = getColumnIndexOrThrow(_stmt, "storedQty")
        val _columnIndexOfStoredCost: Int = getColumnIndexOrThrow(_stmt, "storedCost")
        val _columnIndexOfReviewed: Int = getColumnIndexOrThrow(_stmt, "reviewed")
        val _columnIndexOfMaterialsConsumed: Int = getColumnIndexOrThrow(_stmt, "materialsConsumed")
        val _columnIndexOfStageChangedAt: Int = getColumnIndexOrThrow(_stmt, "stageChangedAt")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: Order?
        if (_stmt.step()) {
          val _tmpId_1: Uuid
          val _tmpId_2: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId_2 = null
          } else {
            _tmpId_2 = _stmt.getText(_columnIndexOfId)
          }
          val _tmp_1: Uuid? = __converters.stringToUuid(_tmpId_2)
          if (_tmp_1 == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          } else {
            _tmpId_1 = _tmp_1
          }
          val _tmpOrderCode: String
          _tmpOrderCode = _stmt.getText(_columnIndexOfOrderCode)
          val _tmpShortCode: String
          _tmpShortCode = _stmt.getText(_columnIndexOfShortCode)
          val _tmpDesignTitle: String
          _tmpDesignTitle = _stmt.getText(_columnIndexOfDesignTitle)
          val _tmpQty: Int
          _tmpQty = _stmt.getLong(_columnIndexOfQty).toInt()
          val _tmpFabricType: String
          _tmpFabricType = _stmt.getText(_columnIndexOfFabricType)
          val _tmpFabricColor: String
          _tmpFabricColor = _stmt.getText(_columnIndexOfFabricColor)
          val _tmpSize: String
          _tmpSize = _stmt.getText(_columnIndexOfSize)
          val _tmpFabricUnit: String
          _tmpFabricUnit = _stmt.getText(_columnIndexOfFabricUnit)
          val _tmpFabricAmount: Double
          _tmpFabricAmount = _stmt.getDouble(_columnIndexOfFabricAmount)
          val _tmpFabricSource: String
          _tmpFabricSource = _stmt.getText(_columnIndexOfFabricSource)
          val _tmpFabricPrice: Long
          _tmpFabricPrice = _stmt.getLong(_columnIndexOfFabricPrice)
          val _tmpWorkCost: Long
          _tmpWorkCost = _stmt.getLong(_columnIndexOfWorkCost)
          val _tmpWorkCostSource: String
          _tmpWorkCostSource = _stmt.getText(_columnIndexOfWorkCostSource)
          val _tmpWorkCostPayee: String
          _tmpWorkCostPayee = _stmt.getText(_columnIndexOfWorkCostPayee)
          val _tmpSewingCost: Long
          _tmpSewingCost = _stmt.getLong(_columnIndexOfSewingCost)
          val _tmpAgreedPrice: Long
          _tmpAgreedPrice = _stmt.getLong(_columnIndexOfAgreedPrice)
          val _tmpCustomerName: String
          _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
          val _tmpCustomerPhone: String
          _tmpCustomerPhone = _stmt.getText(_columnIndexOfCustomerPhone)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpAssignedTailor: String?
          if (_stmt.isNull(_columnIndexOfAssignedTailor)) {
            _tmpAssignedTailor = null
          } else {
            _tmpAssignedTailor = _stmt.getText(_columnIndexOfAssignedTailor)
          }
          val _tmpAssignedInspector: String?
          if (_stmt.isNull(_columnIndexOfAssignedInspector)) {
            _tmpAssignedInspector = null
          } else {
            _tmpAssignedInspector = _stmt.getText(_columnIndexOfAssignedInspector)
          }
          val _tmpUnderSewCount: Int
          _tmpUnderSewCount = _stmt.getLong(_columnIndexOfUnderSewCount).toInt()
          val _tmpDoneSewCount: Int
          _tmpDoneSewCount = _stmt.getLong(_columnIndexOfDoneSewCount).toInt()
          val _tmpDeliveredQty: Int
          _tmpDeliveredQty = _stmt.getLong(_columnIndexOfDeliveredQty).toInt()
          val _tmpReviewQty: Int
          _tmpReviewQty = _stmt.getLong(_columnIndexOfReviewQty).toInt()
          val _tmpStoredQty: Int
          _tmpStoredQty = _stmt.getLong(_columnIndexOfStoredQty).toInt()
          val _tmpStoredCost: Long
          _tmpStoredCost = _stmt.getLong(_columnIndexOfStoredCost)
          val _tmpReviewed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfReviewed).toInt()
          _tmpReviewed = _tmp_2 != 0
          val _tmpMaterialsConsumed: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfMaterialsConsumed).toInt()
          _tmpMaterialsConsumed = _tmp_3 != 0
          val _tmpStageChangedAt: Long
          _tmpStageChangedAt = _stmt.getLong(_columnIndexOfStageChangedAt)
          val _tmpDueDate: Long
          _tmpDueDate = _stmt.getLong(_columnIndexOfDueDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = Order(_tmpId_1,_tmpOrderCode,_tmpShortCode,_tmpDesignTitle,_tmpQty,_tmpFabricType,_tmpFabricColor,_tmpSize,_tmpFabricUnit,_tmpFabricAmount,_tmpFabricSource,_tmpFabricPrice,_tmpWorkCost,_tmpWorkCostSource,_tmpWorkCostPayee,_tmpSewingCost,_tmpAgreedPrice,_tmpCustomerName,_tmpCustomerPhone,_tmpStatus,_tmpAssignedTailor,_tmpAssignedInspector,_tmpUnderSewCount,_tmpDoneSewCount,_tmpDeliveredQty,_tmpReviewQty,_tmpStoredQty,_tmpStoredCost,_tmpReviewed,_tmpMaterialsConsumed,_tmpStageChangedAt,_tmpDueDate,_tmpCreatedAt)
        } else {
          // Once the order is deleted, by delete or deleteAll, the next emission is null, so
          // collectors see the removal as a null value.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts orders whose createdAt is at or after since; the bound is inclusive. With since = 1000
   * and stored createdAt values 999, 1000 and 1500, the result is 2. It runs read-only without a
   * transaction.
   */
  public override suspend fun countCreatedSince(since: Long): Int {
    val _sql: String = "SELECT COUNT(*) FROM orders WHERE createdAt >= ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // since is compared as a raw Long, so it must be in the same unit as the createdAt values
        // that insert and update store.
        _stmt.bindLong(_argIndex, since)
        val _result: Int
        // COUNT(*) yields one row even on an empty table, with value 0, so the else branch is a
        // fallback that also returns 0.
        if (_stmt.step()) {
          val _tmp: Int
          // The count is narrowed from Long to Int; a table with more than Int.MAX_VALUE matching
          // rows would wrap.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in one statement inside a write transaction. Each open flow from this class
   * then runs its query again: list flows emit empty lists and observeById emits null.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "DELETE FROM orders"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // DELETE returns no rows, so a single step runs it to completion; the result of step is not
      // needed.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Lists the converter classes that must be supplied from outside. It is empty because this class
   * builds its own Converters instance in the field above rather than receiving one from the
   * database.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
