/*
 * Implements ProcurementDao on top of a Room database: it writes purchase invoices and their line
 * items, and reads them back either as one-shot suspending queries or as Flows that re-run when
 * the tables they watch change. Both insert adapters are built once in init and reused for every
 * write. Invoice ids are Uuid values stored as text through Converters, and item rows point to
 * their invoice through invoiceId text compared with that stored id. Writes run on a writable
 * connection inside a transaction, while the one-shot reads use a read-only connection without
 * one.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.brarirex.data.Converters
import com.brarirex.data.entities.PurchaseInvoice
import com.brarirex.data.entities.PurchaseItem

import kotlin.reflect.KClass
import kotlin.uuid.Uuid

import kotlinx.coroutines.flow.Flow

@Suppress("ArrayInDataClass", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
class ProcurementDao_Impl(__db: RoomDatabase) : ProcurementDao {
  /**
   * Source of every connection used by the inserts, the one-shot reads and the Flows.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance, shared by the invoice insert adapter and both invoice readers, to turn
   * Uuid into text and back.
   */
  private val __converters: Converters = Converters()

  private val __insertAdapterOfPurchaseInvoice: EntityInsertAdapter<PurchaseInvoice>

  private val __insertAdapterOfPurchaseItem: EntityInsertAdapter<PurchaseItem>
  init {
    this.__db = __db
    // INSERT OR ABORT makes a row with an existing primary key or another constraint clash fail
    // with an exception instead of replacing the stored row.
    this.__insertAdapterOfPurchaseInvoice = object : EntityInsertAdapter<PurchaseInvoice>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `purchase_invoices` (`id`,`code`,`supplier`,`note`,`total`,`paySource`,`createdAt`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PurchaseInvoice) {
        // The Uuid is written as text; if the converter yields null, column 1 is bound to SQL NULL
        // rather than to text.
        val _tmpId: String? = __converters.uuidToString(entity.id)
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpId)
        }
        // Bind indexes are 1-based and must follow the column order in createQuery, so adding a
        // column means changing both places.
        statement.bindText(2, entity.code)
        statement.bindText(3, entity.supplier)
        statement.bindText(4, entity.note)
        statement.bindLong(5, entity.total)
        statement.bindText(6, entity.paySource)
        statement.bindLong(7, entity.createdAt)
      }
    }
    this.__insertAdapterOfPurchaseItem = object : EntityInsertAdapter<PurchaseItem>() {
      // nullif(?, 0) turns an id of 0 into NULL so the table assigns the key itself, while any
      // non-zero id is stored as given.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `purchase_items` (`id`,`invoiceId`,`name`,`unit`,`qty`,`unitPrice`,`total`,`perPack`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PurchaseItem) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.invoiceId)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.unit)
        statement.bindDouble(5, entity.qty)
        statement.bindLong(6, entity.unitPrice)
        statement.bindLong(7, entity.total)
        // perPack is widened from Int to Long here and narrowed back with toInt when read.
        statement.bindLong(8, entity.perPack.toLong())
      }
    }
  }

  /**
   * Runs in a write transaction, so if the insert fails nothing from this call is kept.
   */
  public override suspend fun insertInvoice(invoice: PurchaseInvoice): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseInvoice.insert(_connection, invoice)
  }

  /**
   * The whole list is inserted in one transaction: if any item fails, for example on a duplicate
   * id, none of the list is kept, and an empty list writes nothing.
   */
  public override suspend fun insertItems(items: List<PurchaseItem>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseItem.insert(_connection, items)
  }

  /**
   * Emits the complete invoice list, newest createdAt first, and again after every change to
   * purchase_invoices.
   */
  public override fun observeInvoices(): Flow<List<PurchaseInvoice>> {
    val _sql: String = "SELECT * FROM purchase_invoices ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("purchase_invoices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, before stepping; a missing column
        // throws instead of returning partial rows.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfSupplier: Int = getColumnIndexOrThrow(_stmt, "supplier")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfPaySource: Int = getColumnIndexOrThrow(_stmt, "paySource")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<PurchaseInvoice> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseInvoice
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          // A NULL id, or text the converter maps to null, makes error() throw
          // IllegalStateException, which fails the whole query run and ends collection of the
          // Flow.
          val _tmp: Uuid? = __converters.stringToUuid(_tmpId)
          if (_tmp == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          } else {
            val _tmpCode: String
            _tmpCode = _stmt.getText(_columnIndexOfCode)
            val _tmpSupplier: String
            _tmpSupplier = _stmt.getText(_columnIndexOfSupplier)
            val _tmpNote: String
            _tmpNote = _stmt.getText(_columnIndexOfNote)
            val _tmpTotal: Long
            _tmpTotal = _stmt.getLong(_columnIndexOfTotal)
            val _tmpPaySource: String
            _tmpPaySource = _stmt.getText(_columnIndexOfPaySource)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            // Arguments are positional and must stay in PurchaseInvoice's constructor order.
            _item = PurchaseInvoice(_tmp,_tmpCode,_tmpSupplier,_tmpNote,_tmpTotal,_tmpPaySource,_tmpCreatedAt)
            _result.add(_item)
          }
        }
        _result
      } finally {
        // The statement is closed in finally, so it is also released when mapping throws part-way
        // through.
        _stmt.close()
      }
    }
  }

  /**
   * Only purchase_items is watched, so the list re-emits on item writes only; rows come in
   * ascending id order, and an invoiceId with no items gives an empty list.
   */
  public override fun observeItems(invoiceId: String): Flow<List<PurchaseItem>> {
    val _sql: String = "SELECT * FROM purchase_items WHERE invoiceId = ? ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("purchase_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The query has a single placeholder, so this index stays 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, invoiceId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "unitPrice")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfPerPack: Int = getColumnIndexOrThrow(_stmt, "perPack")
        val _result: MutableList<PurchaseItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpInvoiceId: String
          _tmpInvoiceId = _stmt.getText(_columnIndexOfInvoiceId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpQty: Double
          _tmpQty = _stmt.getDouble(_columnIndexOfQty)
          val _tmpUnitPrice: Long
          _tmpUnitPrice = _stmt.getLong(_columnIndexOfUnitPrice)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal)
          val _tmpPerPack: Int
          // The value is read as 64 bits and toInt keeps only the low 32, so a stored 4294967297
          // would come back as 1.
          _tmpPerPack = _stmt.getLong(_columnIndexOfPerPack).toInt()
          _item = PurchaseItem(_tmpId,_tmpInvoiceId,_tmpName,_tmpUnit,_tmpQty,_tmpUnitPrice,_tmpTotal,_tmpPerPack)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read that joins each item to its invoice by matching i.invoiceId to v.id; if several
   * invoices share the code, the items of all of them are returned, and with no match the list is
   * empty.
   */
  public override suspend fun itemsByInvoiceCode(code: String): List<PurchaseItem> {
    val _sql: String =
        "SELECT i.* FROM purchase_items i JOIN purchase_invoices v ON i.invoiceId = v.id WHERE v.code = ? ORDER BY i.id ASC"
    // Read-only connection and no transaction, because nothing is written.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, code)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfQty: Int = getColumnIndexOrThrow(_stmt, "qty")
        val _columnIndexOfUnitPrice: Int = getColumnIndexOrThrow(_stmt, "unitPrice")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfPerPack: Int = getColumnIndexOrThrow(_stmt, "perPack")
        val _result: MutableList<PurchaseItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpInvoiceId: String
          _tmpInvoiceId = _stmt.getText(_columnIndexOfInvoiceId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpQty: Double
          _tmpQty = _stmt.getDouble(_columnIndexOfQty)
          val _tmpUnitPrice: Long
          _tmpUnitPrice = _stmt.getLong(_columnIndexOfUnitPrice)
          val _tmpTotal: Long
          _tmpTotal = _stmt.getLong(_columnIndexOfTotal)
          val _tmpPerPack: Int
          _tmpPerPack = _stmt.getLong(_columnIndexOfPerPack).toInt()
          _item = PurchaseItem(_tmpId,_tmpInvoiceId,_tmpName,_tmpUnit,_tmpQty,_tmpUnitPrice,_tmpTotal,_tmpPerPack)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Both tables are watched because each row takes name, unit and price from an item and the date
   * from its invoice; at most 2000 rows are returned, those with the newest invoice createdAt
   * first.
   */
  public override fun observePriceHistory(): Flow<List<PurchasePrice>> {
    val _sql: String =
        "SELECT i.name AS name, i.unit AS unit, i.unitPrice AS unitPrice, v.createdAt AS at FROM purchase_items i JOIN purchase_invoices v ON i.invoiceId = v.id ORDER BY v.createdAt DESC LIMIT 2000"
    return createFlow(__db, false, arrayOf("purchase_items", "purchase_invoices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // No column lookup by name here: the positions 0 to 3 below follow the SELECT list order
        // name, unit, unitPrice, at, so reordering that list means changing these indexes.
        val _result: MutableList<PurchasePrice> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchasePrice
          val _tmpName: String
          _tmpName = _stmt.getText(0)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(1)
          val _tmpUnitPrice: Long
          _tmpUnitPrice = _stmt.getLong(2)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(3)
          _item = PurchasePrice(_tmpName,_tmpUnit,_tmpUnitPrice,_tmpAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no invoice has this code; LIMIT 1 with no ORDER BY means only one row is
   * mapped even when several match.
   */
  public override suspend fun invoiceByCode(code: String): PurchaseInvoice? {
    val _sql: String = "SELECT * FROM purchase_invoices WHERE code = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, code)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfSupplier: Int = getColumnIndexOrThrow(_stmt, "supplier")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfTotal: Int = getColumnIndexOrThrow(_stmt, "total")
        val _columnIndexOfPaySource: Int = getColumnIndexOrThrow(_stmt, "paySource")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: PurchaseInvoice?
        if (_stmt.step()) {
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmp: Uuid? = __converters.stringToUuid(_tmpId)
          if (_tmp == null) {
            error("Expected NON-NULL 'kotlin.uuid.Uuid', but it was NULL.")
          } else {
            val _tmpCode: String
            _tmpCode = _stmt.getText(_columnIndexOfCode)
            val _tmpSupplier: String
            _tmpSupplier = _stmt.getText(_columnIndexOfSupplier)
            val _tmpNote: String
            _tmpNote = _stmt.getText(_columnIndexOfNote)
            val _tmpTotal: Long
            _tmpTotal = _stmt.getLong(_columnIndexOfTotal)
            val _tmpPaySource: String
            _tmpPaySource = _stmt.getText(_columnIndexOfPaySource)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
            _result = PurchaseInvoice(_tmp,_tmpCode,_tmpSupplier,_tmpNote,_tmpTotal,_tmpPaySource,_tmpCreatedAt)
          }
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
    /**
     * Empty because Converters is created directly in this class, so the database does not need to
     * supply a converter instance.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
