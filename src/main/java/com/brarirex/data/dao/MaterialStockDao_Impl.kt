/*
 * Reads and writes the material_stock table through Room, turning each result row into a
 * MaterialStock by looking up its columns by name. One insert adapter, built in the constructor,
 * serves upsert, while every query prepares its own statement on the connection Room supplies and
 * closes it in a finally block. Reads run read-only outside a transaction, and writes run inside a
 * write transaction. observeAll returns a Flow that re-runs its query after every write to
 * material_stock, and name and unit comparisons ignore ASCII case through SQLite's NOCASE
 * collation.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.MaterialStock
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class MaterialStockDao_Impl(
  __db: RoomDatabase,
) : MaterialStockDao {
  /**
   * Every statement below runs on this database, and observeAll registers material_stock with it
   * so that writes trigger a re-query.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfMaterialStock: EntityInsertAdapter<MaterialStock>

  init {
    this.__db = __db
    this.__insertAdapterOfMaterialStock = object : EntityInsertAdapter<MaterialStock>() {
      // nullif turns an id of 0 into NULL, so the database assigns a fresh key, while any other id
      // is written as given and OR REPLACE swaps out a row that clashes on a unique key. For
      // example, id 0 inserts a new row and id 7 replaces row 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `material_stock` (`id`,`name`,`unit`,`amount`,`avgPrice`,`minLevel`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // Indexes 1 to 7 follow the column order in the INSERT text, so adding or moving a column
      // means changing both places together.
      protected override fun bind(statement: SQLiteStatement, entity: MaterialStock) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.unit)
        statement.bindDouble(4, entity.amount)
        statement.bindDouble(5, entity.avgPrice)
        statement.bindDouble(6, entity.minLevel)
        statement.bindLong(7, entity.updatedAt)
      }
    }
  }

  /**
   * Emits a full new list when first collected and again after each write to material_stock. Rows
   * sort by name, then unit, ignoring case: ("Wool","m"), ("cotton","kg") and ("wool","kg") come
   * out as cotton/kg, wool/kg, Wool/m.
   */
  public override fun observeAll(): Flow<List<MaterialStock>> {
    val _sql: String = "SELECT * FROM material_stock ORDER BY name COLLATE NOCASE ASC, unit COLLATE NOCASE ASC"
    return createFlow(__db, false, arrayOf("material_stock")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Because the query is SELECT *, a column missing from the table makes this lookup throw
        // instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfAvgPrice: Int = getColumnIndexOrThrow(_stmt, "avgPrice")
        val _columnIndexOfMinLevel: Int = getColumnIndexOrThrow(_stmt, "minLevel")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<MaterialStock> = mutableListOf()
        while (_stmt.step()) {
          val _item: MaterialStock
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpAvgPrice: Double
          _tmpAvgPrice = _stmt.getDouble(_columnIndexOfAvgPrice)
          val _tmpMinLevel: Double
          _tmpMinLevel = _stmt.getDouble(_columnIndexOfMinLevel)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = MaterialStock(_tmpId,_tmpName,_tmpUnit,_tmpAmount,_tmpAvgPrice,_tmpMinLevel,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * find("WOOL", "KG") matches a row stored as ("wool", "kg"), because NOCASE folds only ASCII
   * letters. LIMIT 1 keeps just the first match if several rows qualify.
   */
  public override suspend fun find(name: String, unit: String): MaterialStock? {
    val _sql: String = "SELECT * FROM material_stock WHERE name = ? COLLATE NOCASE AND unit = ? COLLATE NOCASE LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, name)
        _argIndex = 2
        _stmt.bindText(_argIndex, unit)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfAvgPrice: Int = getColumnIndexOrThrow(_stmt, "avgPrice")
        val _columnIndexOfMinLevel: Int = getColumnIndexOrThrow(_stmt, "minLevel")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MaterialStock?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpAvgPrice: Double
          _tmpAvgPrice = _stmt.getDouble(_columnIndexOfAvgPrice)
          val _tmpMinLevel: Double
          _tmpMinLevel = _stmt.getDouble(_columnIndexOfMinLevel)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = MaterialStock(_tmpId,_tmpName,_tmpUnit,_tmpAmount,_tmpAvgPrice,_tmpMinLevel,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A row is low when amount is at or below minLevel. With minLevel 5.0, amounts of 2.0 and 5.0
   * are returned and 5.5 is not. There is no ORDER BY, so the list comes back in whatever order
   * SQLite yields, and the list does not update later.
   */
  public override suspend fun lowStock(): List<MaterialStock> {
    val _sql: String = "SELECT * FROM material_stock WHERE amount <= minLevel"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfAvgPrice: Int = getColumnIndexOrThrow(_stmt, "avgPrice")
        val _columnIndexOfMinLevel: Int = getColumnIndexOrThrow(_stmt, "minLevel")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<MaterialStock> = mutableListOf()
        while (_stmt.step()) {
          val _item: MaterialStock
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpAmount: Double
          _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
          val _tmpAvgPrice: Double
          _tmpAvgPrice = _stmt.getDouble(_columnIndexOfAvgPrice)
          val _tmpMinLevel: Double
          _tmpMinLevel = _stmt.getDouble(_columnIndexOfMinLevel)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = MaterialStock(_tmpId,_tmpName,_tmpUnit,_tmpAmount,_tmpAvgPrice,_tmpMinLevel,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a write transaction and either inserts a new row or replaces an existing one, as the
   * insert SQL above decides.
   */
  public override suspend fun upsert(stock: MaterialStock): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMaterialStock.insert(_connection, stock)
  }

  /**
   * Changes only name, unit and updatedAt for one id, leaving amount, avgPrice and minLevel as
   * they were. An id with no row changes nothing and raises no error.
   */
  public override suspend fun rename(id: Long, newName: String, newUnit: String, at: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "UPDATE material_stock SET name = ?, unit = ?, updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, newName)
      _argIndex = 2
      _stmt.bindText(_argIndex, newUnit)
      _argIndex = 3
      _stmt.bindLong(_argIndex, at)
      _argIndex = 4
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * An unknown id deletes nothing and the call returns normally.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM material_stock WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because every MaterialStock field is bound directly as text, a long or a
     * double.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
