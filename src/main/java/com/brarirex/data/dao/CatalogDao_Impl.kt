/*
 * Carries out CatalogDao for six lookup tables on a RoomDatabase: fabric types, fabric colors,
 * sizes, design items, work costs and garment designs. For each table, init builds one upsert
 * adapter and one delete adapter that binds only the id. The upsert adapter pairs an insert that
 * turns id 0 into NULL with an update keyed by id. Each write call runs its adapter inside a write
 * transaction. Each observe call returns a Flow that prepares a SELECT sorted by title, maps every
 * row into its entity, closes the statement in finally and re-runs when that one table changes.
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
import com.brarirex.data.entities.DesignItem
import com.brarirex.data.entities.FabricColor
import com.brarirex.data.entities.FabricType
import com.brarirex.data.entities.GarmentDesign
import com.brarirex.data.entities.SizeItem
import com.brarirex.data.entities.WorkCost
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * The column lists in each adapter's SQL and the names read by getColumnIndexOrThrow must match
 * the table's columns. A renamed column makes the write fail when its statement is prepared, and
 * makes the observe query throw when it looks the name up.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class CatalogDao_Impl(
  __db: RoomDatabase,
) : CatalogDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfFabricType: EntityUpsertAdapter<FabricType>

  private val __deleteAdapterOfFabricType: EntityDeleteOrUpdateAdapter<FabricType>

  private val __upsertAdapterOfFabricColor: EntityUpsertAdapter<FabricColor>

  private val __deleteAdapterOfFabricColor: EntityDeleteOrUpdateAdapter<FabricColor>

  private val __upsertAdapterOfSizeItem: EntityUpsertAdapter<SizeItem>

  private val __deleteAdapterOfSizeItem: EntityDeleteOrUpdateAdapter<SizeItem>

  private val __upsertAdapterOfDesignItem: EntityUpsertAdapter<DesignItem>

  private val __deleteAdapterOfDesignItem: EntityDeleteOrUpdateAdapter<DesignItem>

  private val __upsertAdapterOfWorkCost: EntityUpsertAdapter<WorkCost>

  private val __deleteAdapterOfWorkCost: EntityDeleteOrUpdateAdapter<WorkCost>

  private val __upsertAdapterOfGarmentDesign: EntityUpsertAdapter<GarmentDesign>

  private val __deleteAdapterOfGarmentDesign: EntityDeleteOrUpdateAdapter<GarmentDesign>

  /**
   * Each adapter is built once here and reused by its method on every call, so its SQL and binding
   * order stay fixed for the life of this object.
   */
  init {
    this.__db = __db
    // In the insert half, id 0 becomes NULL through nullif while title and season are bound as
    // text. When the insert raises a uniqueness conflict, the adapter runs the update half. That
    // half rewrites all three columns and finds the row by the same id, which is bound again as
    // the fourth value.
    this.__upsertAdapterOfFabricType = EntityUpsertAdapter<FabricType>(
      object : EntityInsertAdapter<FabricType>() {
        protected override fun createQuery(): String =
            "INSERT INTO `fabric_types` (`id`,`title`,`season`) VALUES (nullif(?, 0),?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: FabricType) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          statement.bindText(3, entity.season)
        }
      },
      object : EntityDeleteOrUpdateAdapter<FabricType>() {
        protected override fun createQuery(): String =
            "UPDATE `fabric_types` SET `id` = ?,`title` = ?,`season` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: FabricType) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          statement.bindText(3, entity.season)
          statement.bindLong(4, entity.id)
        }
      },
    )
    // Deletes by id alone; the title and season of the passed row are ignored, so a stale copy
    // still removes the current row.
    this.__deleteAdapterOfFabricType = object : EntityDeleteOrUpdateAdapter<FabricType>() {
      protected override fun createQuery(): String =
          "DELETE FROM `fabric_types` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FabricType) {
        statement.bindLong(1, entity.id)
      }
    }
    // hex is the only nullable column among these tables. A null hex is bound as SQL NULL instead
    // of text, in both the insert half and the update half.
    this.__upsertAdapterOfFabricColor = EntityUpsertAdapter<FabricColor>(
      object : EntityInsertAdapter<FabricColor>() {
        protected override fun createQuery(): String =
            "INSERT INTO `fabric_colors` (`id`,`title`,`hex`) VALUES (nullif(?, 0),?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: FabricColor) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          val _tmpHex: String? = entity.hex
          if (_tmpHex == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpHex)
          }
        }
      },
      object : EntityDeleteOrUpdateAdapter<FabricColor>() {
        protected override fun createQuery(): String =
            "UPDATE `fabric_colors` SET `id` = ?,`title` = ?,`hex` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: FabricColor) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          val _tmpHex: String? = entity.hex
          if (_tmpHex == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpHex)
          }
          statement.bindLong(4, entity.id)
        }
      },
    )
    // Removes a color by id, so a hex or title that differs from the stored row does not stop the
    // delete.
    this.__deleteAdapterOfFabricColor = object : EntityDeleteOrUpdateAdapter<FabricColor>() {
      protected override fun createQuery(): String =
          "DELETE FROM `fabric_colors` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: FabricColor) {
        statement.bindLong(1, entity.id)
      }
    }
    // Sizes hold just id and title, so the update half binds three values: id, title, then id
    // again for the WHERE clause.
    this.__upsertAdapterOfSizeItem = EntityUpsertAdapter<SizeItem>(
      object : EntityInsertAdapter<SizeItem>() {
        protected override fun createQuery(): String =
            "INSERT INTO `sizes` (`id`,`title`) VALUES (nullif(?, 0),?)"

        protected override fun bind(statement: SQLiteStatement, entity: SizeItem) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
        }
      },
      object : EntityDeleteOrUpdateAdapter<SizeItem>() {
        protected override fun createQuery(): String =
            "UPDATE `sizes` SET `id` = ?,`title` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: SizeItem) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          statement.bindLong(3, entity.id)
        }
      },
    )
    this.__deleteAdapterOfSizeItem = object : EntityDeleteOrUpdateAdapter<SizeItem>() {
      protected override fun createQuery(): String =
          "DELETE FROM `sizes` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SizeItem) {
        statement.bindLong(1, entity.id)
      }
    }
    // Design items add code and category as text. With four columns, the update binds the id a
    // second time at index 5.
    this.__upsertAdapterOfDesignItem = EntityUpsertAdapter<DesignItem>(
      object : EntityInsertAdapter<DesignItem>() {
        protected override fun createQuery(): String =
            "INSERT INTO `design_items` (`id`,`title`,`code`,`category`) VALUES (nullif(?, 0),?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: DesignItem) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          statement.bindText(3, entity.code)
          statement.bindText(4, entity.category)
        }
      },
      object : EntityDeleteOrUpdateAdapter<DesignItem>() {
        protected override fun createQuery(): String =
            "UPDATE `design_items` SET `id` = ?,`title` = ?,`code` = ?,`category` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: DesignItem) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          statement.bindText(3, entity.code)
          statement.bindText(4, entity.category)
          statement.bindLong(5, entity.id)
        }
      },
    )
    this.__deleteAdapterOfDesignItem = object : EntityDeleteOrUpdateAdapter<DesignItem>() {
      protected override fun createQuery(): String =
          "DELETE FROM `design_items` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DesignItem) {
        statement.bindLong(1, entity.id)
      }
    }
    // price is bound as a long with no conversion, so whatever unit the caller uses is stored and
    // read back unchanged.
    this.__upsertAdapterOfWorkCost = EntityUpsertAdapter<WorkCost>(
      object : EntityInsertAdapter<WorkCost>() {
        protected override fun createQuery(): String =
            "INSERT INTO `WorkCost` (`id`,`title`,`price`) VALUES (nullif(?, 0),?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: WorkCost) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          statement.bindLong(3, entity.price)
        }
      },
      object : EntityDeleteOrUpdateAdapter<WorkCost>() {
        protected override fun createQuery(): String =
            "UPDATE `WorkCost` SET `id` = ?,`title` = ?,`price` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: WorkCost) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          statement.bindLong(3, entity.price)
          statement.bindLong(4, entity.id)
        }
      },
    )
    this.__deleteAdapterOfWorkCost = object : EntityDeleteOrUpdateAdapter<WorkCost>() {
      protected override fun createQuery(): String =
          "DELETE FROM `WorkCost` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WorkCost) {
        statement.bindLong(1, entity.id)
      }
    }
    // Uses the same two-column shape as sizes, against the GarmentDesign table.
    this.__upsertAdapterOfGarmentDesign = EntityUpsertAdapter<GarmentDesign>(
      object : EntityInsertAdapter<GarmentDesign>() {
        protected override fun createQuery(): String =
            "INSERT INTO `GarmentDesign` (`id`,`title`) VALUES (nullif(?, 0),?)"

        protected override fun bind(statement: SQLiteStatement, entity: GarmentDesign) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
        }
      },
      object : EntityDeleteOrUpdateAdapter<GarmentDesign>() {
        protected override fun createQuery(): String =
            "UPDATE `GarmentDesign` SET `id` = ?,`title` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: GarmentDesign) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.title)
          statement.bindLong(3, entity.id)
        }
      },
    )
    // As with the other deletes, an id that is not in the table removes nothing and does not
    // throw.
    this.__deleteAdapterOfGarmentDesign = object : EntityDeleteOrUpdateAdapter<GarmentDesign>() {
      protected override fun createQuery(): String =
          "DELETE FROM `GarmentDesign` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GarmentDesign) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * Sorted by title. The Flow re-queries only when fabric_types is written, so changes to other
   * catalog tables do not produce a new list here.
   */
  public override fun observeFabricTypes(): Flow<List<FabricType>> {
    val _sql: String = "SELECT * FROM fabric_types ORDER BY title"
    // The false argument reads the list outside a transaction.
    return createFlow(__db, false, arrayOf("fabric_types")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up once per run rather than assumed, and a missing column
        // throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmt, "season")
        val _result: MutableList<FabricType> = mutableListOf()
        // step returns false after the last row, so an empty table yields an empty list rather
        // than null.
        while (_stmt.step()) {
          val _item: FabricType
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSeason: String
          _tmpSeason = _stmt.getText(_columnIndexOfSeason)
          _item = FabricType(_tmpId,_tmpTitle,_tmpSeason)
          _result.add(_item)
        }
        // The list is returned from inside try, and finally still closes the statement afterwards.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The false, true arguments make this a write wrapped in a transaction, so the insert and any
   * fallback update happen together or not at all.
   */
  public override suspend fun upsertFabricType(row: FabricType): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfFabricType.upsertAndReturnId(_connection, row)
    _result
  }

  public override suspend fun deleteFabricType(row: FabricType): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfFabricType.handle(_connection, row)
  }

  /**
   * Rows come back sorted by title and are re-emitted whenever fabric_colors changes.
   */
  public override fun observeFabricColors(): Flow<List<FabricColor>> {
    val _sql: String = "SELECT * FROM fabric_colors ORDER BY title"
    return createFlow(__db, false, arrayOf("fabric_colors")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfHex: Int = getColumnIndexOrThrow(_stmt, "hex")
        val _result: MutableList<FabricColor> = mutableListOf()
        while (_stmt.step()) {
          val _item: FabricColor
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpHex: String?
          if (_stmt.isNull(_columnIndexOfHex)) {
            _tmpHex = null
          } else {
            _tmpHex = _stmt.getText(_columnIndexOfHex)
          }
          _item = FabricColor(_tmpId,_tmpTitle,_tmpHex)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun upsertFabricColor(row: FabricColor): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfFabricColor.upsertAndReturnId(_connection, row)
    _result
  }

  /**
   * Removing a color runs in its own write transaction, separate from any upsert.
   */
  public override suspend fun deleteFabricColor(row: FabricColor): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfFabricColor.handle(_connection, row)
  }

  public override fun observeSizes(): Flow<List<SizeItem>> {
    val _sql: String = "SELECT * FROM sizes ORDER BY title"
    // Only the sizes table is watched, and the list is rebuilt from scratch on each change.
    return createFlow(__db, false, arrayOf("sizes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _result: MutableList<SizeItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: SizeItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          _item = SizeItem(_tmpId,_tmpTitle)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A size with id 0 is inserted under a NULL id. A size with an existing id, for example 3, has
   * its title replaced, and the call returns -1.
   */
  public override suspend fun upsertSize(row: SizeItem): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfSizeItem.upsertAndReturnId(_connection, row)
    _result
  }

  public override suspend fun deleteSize(row: SizeItem): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfSizeItem.handle(_connection, row)
  }

  /**
   * Ordered by title only, so two items sharing a title come back in no set order even if their
   * codes differ.
   */
  public override fun observeDesignItems(): Flow<List<DesignItem>> {
    val _sql: String = "SELECT * FROM design_items ORDER BY title"
    return createFlow(__db, false, arrayOf("design_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _result: MutableList<DesignItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: DesignItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          _item = DesignItem(_tmpId,_tmpTitle,_tmpCode,_tmpCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * On the update path the design item is matched by id alone, so changing code or category keeps
   * the same row.
   */
  public override suspend fun upsertDesignItem(row: DesignItem): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfDesignItem.upsertAndReturnId(_connection, row)
    _result
  }

  public override suspend fun deleteDesignItem(row: DesignItem): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDesignItem.handle(_connection, row)
  }

  /**
   * Work costs are listed by title, not by price.
   */
  public override fun observeWorkCosts(): Flow<List<WorkCost>> {
    val _sql: String = "SELECT * FROM WorkCost ORDER BY title"
    // The table name is written as WorkCost here and in the adapters. The name passed to
    // createFlow must match that spelling for writes to re-emit the list.
    return createFlow(__db, false, arrayOf("WorkCost")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _result: MutableList<WorkCost> = mutableListOf()
        while (_stmt.step()) {
          val _item: WorkCost
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpPrice: Long
          _tmpPrice = _stmt.getLong(_columnIndexOfPrice)
          _item = WorkCost(_tmpId,_tmpTitle,_tmpPrice)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Saving a work cost with an existing id overwrites its title and price in place.
   */
  public override suspend fun upsertWorkCost(row: WorkCost): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfWorkCost.upsertAndReturnId(_connection, row)
    _result
  }

  public override suspend fun deleteWorkCost(row: WorkCost): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfWorkCost.handle(_connection, row)
  }

  /**
   * Garment designs are watched under the table name GarmentDesign, the same spelling used in the
   * adapters' SQL.
   */
  public override fun observeGarmentDesigns(): Flow<List<GarmentDesign>> {
    val _sql: String = "SELECT * FROM GarmentDesign ORDER BY title"
    return createFlow(__db, false, arrayOf("GarmentDesign")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _result: MutableList<GarmentDesign> = mutableListOf()
        while (_stmt.step()) {
          val _item: GarmentDesign
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          _item = GarmentDesign(_tmpId,_tmpTitle)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Like the other upserts, a row passed with id 0 takes the insert path with a NULL id, and the
   * returned id is the one the table assigned.
   */
  public override suspend fun upsertGarmentDesign(row: GarmentDesign): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfGarmentDesign.upsertAndReturnId(_connection, row)
    _result
  }

  /**
   * Only the id of the passed row is used to find the row to delete.
   */
  public override suspend fun deleteGarmentDesign(row: GarmentDesign): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfGarmentDesign.handle(_connection, row)
  }

  public companion object {
    /**
     * Returns an empty list, because every catalog field binds directly as a long or text value
     * with no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
