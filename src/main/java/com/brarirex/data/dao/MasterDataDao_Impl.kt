/*
 * Reads and writes four similar tables through Room: tailors, inspectors, customers and staff. For
 * each table the constructor builds an upsert adapter, a plain INSERT with an UPDATE by id as
 * fallback, and a delete-by-id adapter. The public methods run these adapters inside write
 * transactions, or wrap a SELECT in a Flow that reruns on changes to that one table. The nullable
 * phone of tailors, inspectors and customers is bound as SQL NULL when absent and read back
 * through an isNull check. Apart from the database, the four groups share nothing.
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
import com.brarirex.data.entities.Customer
import com.brarirex.data.entities.Inspector
import com.brarirex.data.entities.Staff
import com.brarirex.data.entities.Tailor
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class MasterDataDao_Impl(
  __db: RoomDatabase,
) : MasterDataDao {
  private val __db: RoomDatabase

  /**
   * Tried as an INSERT first; a unique-constraint failure sends the same Tailor through the UPDATE
   * by id.
   */
  private val __upsertAdapterOfTailor: EntityUpsertAdapter<Tailor>

  private val __deleteAdapterOfTailor: EntityDeleteOrUpdateAdapter<Tailor>

  private val __upsertAdapterOfInspector: EntityUpsertAdapter<Inspector>

  private val __deleteAdapterOfInspector: EntityDeleteOrUpdateAdapter<Inspector>

  private val __upsertAdapterOfCustomer: EntityUpsertAdapter<Customer>

  private val __deleteAdapterOfCustomer: EntityDeleteOrUpdateAdapter<Customer>

  private val __upsertAdapterOfStaff: EntityUpsertAdapter<Staff>

  private val __deleteAdapterOfStaff: EntityDeleteOrUpdateAdapter<Staff>

  init {
    this.__db = __db
    this.__upsertAdapterOfTailor = EntityUpsertAdapter<Tailor>(
      object : EntityInsertAdapter<Tailor>() {
        // nullif(?, 0) turns id 0 into NULL, so a Tailor with id 0 is stored under a new id from
        // the database.
        protected override fun createQuery(): String =
            "INSERT INTO `tailors` (`id`,`code`,`name`,`phone`) VALUES (nullif(?, 0),?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: Tailor) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.code)
          statement.bindText(3, entity.name)
          val _tmpPhone: String? = entity.phone
          // A missing phone is stored as SQL NULL rather than as empty text, and observeTailors
          // reads it back as null.
          if (_tmpPhone == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpPhone)
          }
        }
      },
      object : EntityDeleteOrUpdateAdapter<Tailor>() {
        protected override fun createQuery(): String =
            "UPDATE `tailors` SET `id` = ?,`code` = ?,`name` = ?,`phone` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: Tailor) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.code)
          statement.bindText(3, entity.name)
          val _tmpPhone: String? = entity.phone
          if (_tmpPhone == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpPhone)
          }
          // The id goes in twice, in SET and in WHERE. Both take entity.id, so the update never
          // changes which id the row has.
          statement.bindLong(5, entity.id)
        }
      },
    )
    // Removes the row with this id; the code, name and phone of the passed Tailor play no part.
    this.__deleteAdapterOfTailor = object : EntityDeleteOrUpdateAdapter<Tailor>() {
      protected override fun createQuery(): String =
          "DELETE FROM `tailors` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Tailor) {
        statement.bindLong(1, entity.id)
      }
    }
    // Same insert-then-update pair as for tailors, on the inspectors table with the same four
    // columns and the same nullable phone.
    this.__upsertAdapterOfInspector = EntityUpsertAdapter<Inspector>(
      object : EntityInsertAdapter<Inspector>() {
        protected override fun createQuery(): String =
            "INSERT INTO `inspectors` (`id`,`code`,`name`,`phone`) VALUES (nullif(?, 0),?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: Inspector) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.code)
          statement.bindText(3, entity.name)
          val _tmpPhone: String? = entity.phone
          if (_tmpPhone == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpPhone)
          }
        }
      },
      object : EntityDeleteOrUpdateAdapter<Inspector>() {
        protected override fun createQuery(): String =
            "UPDATE `inspectors` SET `id` = ?,`code` = ?,`name` = ?,`phone` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: Inspector) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.code)
          statement.bindText(3, entity.name)
          val _tmpPhone: String? = entity.phone
          if (_tmpPhone == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpPhone)
          }
          statement.bindLong(5, entity.id)
        }
      },
    )
    this.__deleteAdapterOfInspector = object : EntityDeleteOrUpdateAdapter<Inspector>() {
      protected override fun createQuery(): String =
          "DELETE FROM `inspectors` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Inspector) {
        statement.bindLong(1, entity.id)
      }
    }
    // Customer columns come in a different order: phone is slot 3 and nullable, while address in
    // slot 4 is always bound as text.
    this.__upsertAdapterOfCustomer = EntityUpsertAdapter<Customer>(
      object : EntityInsertAdapter<Customer>() {
        protected override fun createQuery(): String =
            "INSERT INTO `customers` (`id`,`name`,`phone`,`address`) VALUES (nullif(?, 0),?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: Customer) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.name)
          val _tmpPhone: String? = entity.phone
          if (_tmpPhone == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpPhone)
          }
          statement.bindText(4, entity.address)
        }
      },
      object : EntityDeleteOrUpdateAdapter<Customer>() {
        protected override fun createQuery(): String =
            "UPDATE `customers` SET `id` = ?,`name` = ?,`phone` = ?,`address` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: Customer) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.name)
          val _tmpPhone: String? = entity.phone
          if (_tmpPhone == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpPhone)
          }
          statement.bindText(4, entity.address)
          statement.bindLong(5, entity.id)
        }
      },
    )
    this.__deleteAdapterOfCustomer = object : EntityDeleteOrUpdateAdapter<Customer>() {
      protected override fun createQuery(): String =
          "DELETE FROM `customers` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Customer) {
        statement.bindLong(1, entity.id)
      }
    }
    // Staff has no nullable column, so every slot is bound directly; monthlySalary and createdAt
    // go in as 64-bit integers.
    this.__upsertAdapterOfStaff = EntityUpsertAdapter<Staff>(
      object : EntityInsertAdapter<Staff>() {
        protected override fun createQuery(): String =
            "INSERT INTO `staff` (`id`,`name`,`role`,`monthlySalary`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: Staff) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.name)
          statement.bindText(3, entity.role)
          statement.bindLong(4, entity.monthlySalary)
          statement.bindLong(5, entity.createdAt)
        }
      },
      object : EntityDeleteOrUpdateAdapter<Staff>() {
        protected override fun createQuery(): String =
            "UPDATE `staff` SET `id` = ?,`name` = ?,`role` = ?,`monthlySalary` = ?,`createdAt` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: Staff) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.name)
          statement.bindText(3, entity.role)
          statement.bindLong(4, entity.monthlySalary)
          statement.bindLong(5, entity.createdAt)
          // Slot 6 carries the id for WHERE; since slots 1 and 6 agree, the row keeps its id.
          statement.bindLong(6, entity.id)
        }
      },
    )
    // Deletes by id only, ignoring the other Staff fields.
    this.__deleteAdapterOfStaff = object : EntityDeleteOrUpdateAdapter<Staff>() {
      protected override fun createQuery(): String =
          "DELETE FROM `staff` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Staff) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override fun observeTailors(): Flow<List<Tailor>> {
    val _sql: String = "SELECT * FROM tailors ORDER BY name"
    // Only writes to tailors trigger a rerun, and each run emits the whole table ordered by name.
    return createFlow(__db, false, arrayOf("tailors")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are found by name on each run and throw if tailors lacks one of these
        // columns.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _result: MutableList<Tailor> = mutableListOf()
        while (_stmt.step()) {
          val _item: Tailor
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          // isNull is checked first, so a NULL phone becomes null instead of being read as text.
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          _item = Tailor(_tmpId,_tmpCode,_tmpName,_tmpPhone)
          _result.add(_item)
        }
        // An empty table gives an empty list.
        _result
      } finally {
        // finally closes the statement even when a row read throws.
        _stmt.close()
      }
    }
  }

  /**
   * The insert and its fallback update share one write transaction, so a failing update leaves the
   * table as it was.
   */
  public override suspend fun upsertTailor(row: Tailor): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfTailor.upsertAndReturnId(_connection, row)
    _result
  }

  /**
   * The count that handle returns is dropped, so deleting an unknown id passes silently.
   */
  public override suspend fun deleteTailor(row: Tailor): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfTailor.handle(_connection, row)
  }

  public override fun observeInspectors(): Flow<List<Inspector>> {
    val _sql: String = "SELECT * FROM inspectors ORDER BY name"
    // Follows the same read pattern as observeTailors, but watches inspectors only.
    return createFlow(__db, false, arrayOf("inspectors")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _result: MutableList<Inspector> = mutableListOf()
        while (_stmt.step()) {
          val _item: Inspector
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          _item = Inspector(_tmpId,_tmpCode,_tmpName,_tmpPhone)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun upsertInspector(row: Inspector): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfInspector.upsertAndReturnId(_connection, row)
    _result
  }

  public override suspend fun deleteInspector(row: Inspector): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfInspector.handle(_connection, row)
  }

  public override fun observeCustomers(): Flow<List<Customer>> {
    val _sql: String = "SELECT * FROM customers ORDER BY name"
    // Reruns on writes to customers. phone may be null in the result, but address never is.
    return createFlow(__db, false, arrayOf("customers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _result: MutableList<Customer> = mutableListOf()
        while (_stmt.step()) {
          val _item: Customer
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          _item = Customer(_tmpId,_tmpName,_tmpPhone,_tmpAddress)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun upsertCustomer(row: Customer): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfCustomer.upsertAndReturnId(_connection, row)
    _result
  }

  public override suspend fun deleteCustomer(row: Customer): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCustomer.handle(_connection, row)
  }

  public override fun observeStaff(): Flow<List<Staff>> {
    val _sql: String = "SELECT * FROM staff ORDER BY name"
    // Ordered by name; the query fixes no order among staff with equal names.
    return createFlow(__db, false, arrayOf("staff")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfMonthlySalary: Int = getColumnIndexOrThrow(_stmt, "monthlySalary")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Staff> = mutableListOf()
        while (_stmt.step()) {
          val _item: Staff
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpMonthlySalary: Long
          // monthlySalary is read as a full Long, with no narrowing to Int.
          _tmpMonthlySalary = _stmt.getLong(_columnIndexOfMonthlySalary)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = Staff(_tmpId,_tmpName,_tmpRole,_tmpMonthlySalary,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun upsertStaff(row: Staff): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfStaff.upsertAndReturnId(_connection, row)
    _result
  }

  /**
   * Deletes the staff row with this id in a transaction of its own.
   */
  public override suspend fun deleteStaff(row: Staff): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfStaff.handle(_connection, row)
  }

  public companion object {
    /**
     * No converters: every column of the four tables is a Long or a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
