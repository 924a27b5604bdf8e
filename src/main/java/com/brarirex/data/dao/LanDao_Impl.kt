/*
 * Stores and reads LAN devices, commands and the hub record in three SQLite tables (lan_devices,
 * lan_commands, lan_hub) through Room's connection API, as the implementation of LanDao. The init
 * block builds five statement adapters once; each pairs a fixed SQL string with a bind function
 * that copies entity fields into positional parameters. The suspend methods run either those
 * adapters or inline statements inside performSuspending, which lends a connection: writes run
 * writable inside a transaction, single-row reads run read-only without one. Each read prepares a
 * statement, finds column indexes by name, steps rows into entity objects and closes the statement
 * in a finally block. The two observe methods return Flows from createFlow that run their query
 * again whenever their table is written. Hub reads look only at the row whose id is 1.
 */
package com.brarirex.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.LanCommand
import com.brarirex.data.entities.LanDevice
import com.brarirex.data.entities.LanHubRow
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Takes the RoomDatabase that supplies connections and table invalidation tracking; every adapter,
 * suspend call and Flow below runs against this one instance.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class LanDao_Impl(
  __db: RoomDatabase,
) : LanDao {
  private val __db: RoomDatabase

  /**
   * Insert for lan_devices uses OR ABORT, so a constraint conflict aborts the statement and the
   * exception surfaces from insertDevice instead of replacing the existing row.
   */
  private val __insertAdapterOfLanDevice: EntityInsertAdapter<LanDevice>

  /**
   * Insert for lan_commands also uses OR ABORT, so inserting a command whose row conflicts with an
   * existing one throws rather than being merged.
   */
  private val __insertAdapterOfLanCommand: EntityInsertAdapter<LanCommand>

  /**
   * Insert for lan_hub uses OR IGNORE, so a conflicting row is silently skipped and insertHub
   * reports that through its returned id rather than an exception.
   */
  private val __insertAdapterOfLanHubRow: EntityInsertAdapter<LanHubRow>

  /**
   * Update adapters rewrite every column of the row matched by its key; a key that matches no row
   * changes nothing and raises no error.
   */
  private val __updateAdapterOfLanDevice: EntityDeleteOrUpdateAdapter<LanDevice>

  private val __updateAdapterOfLanHubRow: EntityDeleteOrUpdateAdapter<LanHubRow>

  init {
    this.__db = __db
    // Bind positions 1 to 11 must follow the column list in the INSERT text exactly; adding a
    // column means adding it to the SQL and shifting every later index.
    this.__insertAdapterOfLanDevice = object : EntityInsertAdapter<LanDevice>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `lan_devices` (`deviceId`,`name`,`platform`,`role`,`personLabel`,`keyB64`,`createdAt`,`lastSeenAt`,`lastIp`,`appVersion`,`revokedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LanDevice) {
        statement.bindText(1, entity.deviceId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.platform)
        statement.bindText(4, entity.role)
        statement.bindText(5, entity.personLabel)
        statement.bindText(6, entity.keyB64)
        statement.bindLong(7, entity.createdAt)
        // The nullable timestamp is copied to a local so it can be smart-cast; bindLong needs a
        // non-null value, so null is written as SQL NULL, which the readers later turn back into
        // null.
        val _tmpLastSeenAt: Long? = entity.lastSeenAt
        if (_tmpLastSeenAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpLastSeenAt)
        }
        statement.bindText(9, entity.lastIp)
        statement.bindText(10, entity.appVersion)
        val _tmpRevokedAt: Long? = entity.revokedAt
        if (_tmpRevokedAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpRevokedAt)
        }
      }
    }
    this.__insertAdapterOfLanCommand = object : EntityInsertAdapter<LanCommand>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `lan_commands` (`clientKey`,`deviceId`,`type`,`status`,`result`,`at`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LanCommand) {
        statement.bindText(1, entity.clientKey)
        statement.bindText(2, entity.deviceId)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.status)
        statement.bindText(5, entity.result)
        statement.bindLong(6, entity.at)
      }
    }
    // The hub row carries its own integer id, which is bound explicitly, so the caller chooses
    // which key the row lands on.
    this.__insertAdapterOfLanHubRow = object : EntityInsertAdapter<LanHubRow>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `lan_hub` (`id`,`hubId`,`hubName`,`machine`,`legacyV1`,`lastV1At`,`createdAt`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LanHubRow) {
        // The Int id is widened to Long because SQLite integers bind as 64-bit; readers narrow it
        // back with toInt.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.hubId)
        statement.bindText(3, entity.hubName)
        statement.bindText(4, entity.machine)
        statement.bindText(5, entity.legacyV1)
        val _tmpLastV1At: Long? = entity.lastV1At
        if (_tmpLastV1At == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpLastV1At)
        }
        statement.bindLong(7, entity.createdAt)
      }
    }
    // The device update writes all eleven columns from the entity, so any field left at a stale
    // value in the passed object overwrites what is stored.
    this.__updateAdapterOfLanDevice = object : EntityDeleteOrUpdateAdapter<LanDevice>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `lan_devices` SET `deviceId` = ?,`name` = ?,`platform` = ?,`role` = ?,`personLabel` = ?,`keyB64` = ?,`createdAt` = ?,`lastSeenAt` = ?,`lastIp` = ?,`appVersion` = ?,`revokedAt` = ? WHERE `deviceId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LanDevice) {
        statement.bindText(1, entity.deviceId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.platform)
        statement.bindText(4, entity.role)
        statement.bindText(5, entity.personLabel)
        statement.bindText(6, entity.keyB64)
        statement.bindLong(7, entity.createdAt)
        val _tmpLastSeenAt: Long? = entity.lastSeenAt
        if (_tmpLastSeenAt == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpLastSeenAt)
        }
        statement.bindText(9, entity.lastIp)
        statement.bindText(10, entity.appVersion)
        val _tmpRevokedAt: Long? = entity.revokedAt
        if (_tmpRevokedAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpRevokedAt)
        }
        // Parameter 12 is the WHERE key and takes the entity's own deviceId, the same value as
        // parameter 1; the key column is therefore rewritten to itself, and a device whose
        // deviceId is "a" updates only the row already keyed "a".
        statement.bindText(12, entity.deviceId)
      }
    }
    this.__updateAdapterOfLanHubRow = object : EntityDeleteOrUpdateAdapter<LanHubRow>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `lan_hub` SET `id` = ?,`hubId` = ?,`hubName` = ?,`machine` = ?,`legacyV1` = ?,`lastV1At` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LanHubRow) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.hubId)
        statement.bindText(3, entity.hubName)
        statement.bindText(4, entity.machine)
        statement.bindText(5, entity.legacyV1)
        val _tmpLastV1At: Long? = entity.lastV1At
        if (_tmpLastV1At == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpLastV1At)
        }
        statement.bindLong(7, entity.createdAt)
        // Same pattern as the device update: parameter 8 reuses the id, so updateHub can only
        // change the row whose id equals the entity's id.
        statement.bindLong(8, entity.id.toLong())
      }
    }
  }

  /**
   * Runs writable inside a transaction; an OR ABORT conflict throws out of this call and the
   * transaction is rolled back.
   */
  public override suspend fun insertDevice(d: LanDevice): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfLanDevice.insert(_connection, d)
  }

  public override suspend fun insertCommand(c: LanCommand): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfLanCommand.insert(_connection, c)
  }

  /**
   * insertAndReturnId yields the new rowid, or -1 when OR IGNORE skipped the row because of a
   * conflict, so callers can tell whether the hub row was actually created.
   */
  public override suspend fun insertHub(h: LanHubRow): Long = performSuspending(__db, false, true)
      { _connection ->
    val _result: Long = __insertAdapterOfLanHubRow.insertAndReturnId(_connection, h)
    _result
  }

  /**
   * handle returns the number of rows changed, but that count is dropped here, so callers cannot
   * tell whether any device matched.
   */
  public override suspend fun updateDevice(d: LanDevice): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfLanDevice.handle(_connection, d)
  }

  /**
   * Like updateDevice, the affected-row count is discarded, so updating a hub id that has no row
   * passes silently.
   */
  public override suspend fun updateHub(h: LanHubRow): Unit = performSuspending(__db, false, true) {
      _connection ->
    __updateAdapterOfLanHubRow.handle(_connection, h)
  }

  /**
   * The Flow is tied to lan_devices only, so any insert, update or touch on that table triggers a
   * fresh full query; an empty table emits an empty list, and devices with equal createdAt come
   * out in no guaranteed order.
   */
  public override fun observeDevices(): Flow<List<LanDevice>> {
    val _sql: String = "SELECT * FROM lan_devices ORDER BY createdAt ASC"
    return createFlow(__db, false, arrayOf("lan_devices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name because SELECT * returns columns in table order;
        // getColumnIndexOrThrow throws if the table lacks a column the entity expects.
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPlatform: Int = getColumnIndexOrThrow(_stmt, "platform")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPersonLabel: Int = getColumnIndexOrThrow(_stmt, "personLabel")
        val _columnIndexOfKeyB64: Int = getColumnIndexOrThrow(_stmt, "keyB64")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastSeenAt: Int = getColumnIndexOrThrow(_stmt, "lastSeenAt")
        val _columnIndexOfLastIp: Int = getColumnIndexOrThrow(_stmt, "lastIp")
        val _columnIndexOfAppVersion: Int = getColumnIndexOrThrow(_stmt, "appVersion")
        val _columnIndexOfRevokedAt: Int = getColumnIndexOrThrow(_stmt, "revokedAt")
        val _result: MutableList<LanDevice> = mutableListOf()
        // step returns true while a row is available and false once the result is exhausted, so
        // the loop collects every row in order.
        while (_stmt.step()) {
          val _item: LanDevice
          val _tmpDeviceId: String
          _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPlatform: String
          _tmpPlatform = _stmt.getText(_columnIndexOfPlatform)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPersonLabel: String
          _tmpPersonLabel = _stmt.getText(_columnIndexOfPersonLabel)
          val _tmpKeyB64: String
          _tmpKeyB64 = _stmt.getText(_columnIndexOfKeyB64)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // isNull is checked before getLong because getLong on a NULL column returns 0, which
          // would turn "never seen" into a zero timestamp.
          val _tmpLastSeenAt: Long?
          if (_stmt.isNull(_columnIndexOfLastSeenAt)) {
            _tmpLastSeenAt = null
          } else {
            _tmpLastSeenAt = _stmt.getLong(_columnIndexOfLastSeenAt)
          }
          val _tmpLastIp: String
          _tmpLastIp = _stmt.getText(_columnIndexOfLastIp)
          val _tmpAppVersion: String
          _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion)
          val _tmpRevokedAt: Long?
          if (_stmt.isNull(_columnIndexOfRevokedAt)) {
            _tmpRevokedAt = null
          } else {
            _tmpRevokedAt = _stmt.getLong(_columnIndexOfRevokedAt)
          }
          _item = LanDevice(_tmpDeviceId,_tmpName,_tmpPlatform,_tmpRole,_tmpPersonLabel,_tmpKeyB64,_tmpCreatedAt,_tmpLastSeenAt,_tmpLastIp,_tmpAppVersion,_tmpRevokedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Read-only and outside a transaction; returns null when no row has this deviceId, and reads at
   * most the first matching row.
   */
  public override suspend fun device(id: String): LanDevice? {
    val _sql: String = "SELECT * FROM lan_devices WHERE deviceId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter indexes start at 1, so the lone placeholder in the WHERE clause is
        // bound at index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPlatform: Int = getColumnIndexOrThrow(_stmt, "platform")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPersonLabel: Int = getColumnIndexOrThrow(_stmt, "personLabel")
        val _columnIndexOfKeyB64: Int = getColumnIndexOrThrow(_stmt, "keyB64")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastSeenAt: Int = getColumnIndexOrThrow(_stmt, "lastSeenAt")
        val _columnIndexOfLastIp: Int = getColumnIndexOrThrow(_stmt, "lastIp")
        val _columnIndexOfAppVersion: Int = getColumnIndexOrThrow(_stmt, "appVersion")
        val _columnIndexOfRevokedAt: Int = getColumnIndexOrThrow(_stmt, "revokedAt")
        val _result: LanDevice?
        if (_stmt.step()) {
          val _tmpDeviceId: String
          _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPlatform: String
          _tmpPlatform = _stmt.getText(_columnIndexOfPlatform)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPersonLabel: String
          _tmpPersonLabel = _stmt.getText(_columnIndexOfPersonLabel)
          val _tmpKeyB64: String
          _tmpKeyB64 = _stmt.getText(_columnIndexOfKeyB64)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastSeenAt: Long?
          if (_stmt.isNull(_columnIndexOfLastSeenAt)) {
            _tmpLastSeenAt = null
          } else {
            _tmpLastSeenAt = _stmt.getLong(_columnIndexOfLastSeenAt)
          }
          val _tmpLastIp: String
          _tmpLastIp = _stmt.getText(_columnIndexOfLastIp)
          val _tmpAppVersion: String
          _tmpAppVersion = _stmt.getText(_columnIndexOfAppVersion)
          val _tmpRevokedAt: Long?
          if (_stmt.isNull(_columnIndexOfRevokedAt)) {
            _tmpRevokedAt = null
          } else {
            _tmpRevokedAt = _stmt.getLong(_columnIndexOfRevokedAt)
          }
          _result = LanDevice(_tmpDeviceId,_tmpName,_tmpPlatform,_tmpRole,_tmpPersonLabel,_tmpKeyB64,_tmpCreatedAt,_tmpLastSeenAt,_tmpLastIp,_tmpAppVersion,_tmpRevokedAt)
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
   * Looks up one command by clientKey and returns null when none exists; only the first matching
   * row is turned into a LanCommand.
   */
  public override suspend fun command(key: String): LanCommand? {
    val _sql: String = "SELECT * FROM lan_commands WHERE clientKey = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfClientKey: Int = getColumnIndexOrThrow(_stmt, "clientKey")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfResult: Int = getColumnIndexOrThrow(_stmt, "result")
        val _columnIndexOfAt: Int = getColumnIndexOrThrow(_stmt, "at")
        val _result: LanCommand?
        if (_stmt.step()) {
          val _tmpClientKey: String
          _tmpClientKey = _stmt.getText(_columnIndexOfClientKey)
          val _tmpDeviceId: String
          _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpResult: String
          _tmpResult = _stmt.getText(_columnIndexOfResult)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(_columnIndexOfAt)
          _result = LanCommand(_tmpClientKey,_tmpDeviceId,_tmpType,_tmpStatus,_tmpResult,_tmpAt)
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
   * The query is fixed to id = 1, so a row inserted with any other id is stored but never
   * returned: after insertHub with id 2 on an empty table, this still gives null.
   */
  public override suspend fun hub(): LanHubRow? {
    val _sql: String = "SELECT * FROM lan_hub WHERE id = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfHubId: Int = getColumnIndexOrThrow(_stmt, "hubId")
        val _columnIndexOfHubName: Int = getColumnIndexOrThrow(_stmt, "hubName")
        val _columnIndexOfMachine: Int = getColumnIndexOrThrow(_stmt, "machine")
        val _columnIndexOfLegacyV1: Int = getColumnIndexOrThrow(_stmt, "legacyV1")
        val _columnIndexOfLastV1At: Int = getColumnIndexOrThrow(_stmt, "lastV1At")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: LanHubRow?
        if (_stmt.step()) {
          val _tmpId: Int
          // The stored Long is narrowed to Int; the WHERE clause means the value read here is 1,
          // so the narrowing cannot lose digits.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpHubId: String
          _tmpHubId = _stmt.getText(_columnIndexOfHubId)
          val _tmpHubName: String
          _tmpHubName = _stmt.getText(_columnIndexOfHubName)
          val _tmpMachine: String
          _tmpMachine = _stmt.getText(_columnIndexOfMachine)
          val _tmpLegacyV1: String
          _tmpLegacyV1 = _stmt.getText(_columnIndexOfLegacyV1)
          val _tmpLastV1At: Long?
          if (_stmt.isNull(_columnIndexOfLastV1At)) {
            _tmpLastV1At = null
          } else {
            _tmpLastV1At = _stmt.getLong(_columnIndexOfLastV1At)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = LanHubRow(_tmpId,_tmpHubId,_tmpHubName,_tmpMachine,_tmpLegacyV1,_tmpLastV1At,_tmpCreatedAt)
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
   * Emits null until a row with id 1 exists, and emits again after any write to lan_hub, including
   * writes to rows this query never returns.
   */
  public override fun observeHub(): Flow<LanHubRow?> {
    val _sql: String = "SELECT * FROM lan_hub WHERE id = 1"
    return createFlow(__db, false, arrayOf("lan_hub")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfHubId: Int = getColumnIndexOrThrow(_stmt, "hubId")
        val _columnIndexOfHubName: Int = getColumnIndexOrThrow(_stmt, "hubName")
        val _columnIndexOfMachine: Int = getColumnIndexOrThrow(_stmt, "machine")
        val _columnIndexOfLegacyV1: Int = getColumnIndexOrThrow(_stmt, "legacyV1")
        val _columnIndexOfLastV1At: Int = getColumnIndexOrThrow(_stmt, "lastV1At")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: LanHubRow?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpHubId: String
          _tmpHubId = _stmt.getText(_columnIndexOfHubId)
          val _tmpHubName: String
          _tmpHubName = _stmt.getText(_columnIndexOfHubName)
          val _tmpMachine: String
          _tmpMachine = _stmt.getText(_columnIndexOfMachine)
          val _tmpLegacyV1: String
          _tmpLegacyV1 = _stmt.getText(_columnIndexOfLegacyV1)
          val _tmpLastV1At: Long?
          if (_stmt.isNull(_columnIndexOfLastV1At)) {
            _tmpLastV1At = null
          } else {
            _tmpLastV1At = _stmt.getLong(_columnIndexOfLastV1At)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = LanHubRow(_tmpId,_tmpHubId,_tmpHubName,_tmpMachine,_tmpLegacyV1,_tmpLastV1At,_tmpCreatedAt)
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
   * Refreshes last-seen data only for devices whose revokedAt is NULL; a revoked or unknown
   * deviceId matches no row and the call completes without error.
   */
  public override suspend fun touch(
    id: String,
    at: Long,
    ip: String,
    version: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE lan_devices SET lastSeenAt = ?, lastIp = ?, appVersion = ? WHERE deviceId = ? AND revokedAt IS NULL"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Parameters bind in SQL order: at fills lastSeenAt, ip fills lastIp, version fills
      // appVersion, and id fills the WHERE deviceId, so reordering the SET list means renumbering
      // these.
      _stmt.bindLong(_argIndex, at)
      _argIndex = 2
      _stmt.bindText(_argIndex, ip)
      _argIndex = 3
      _stmt.bindText(_argIndex, version)
      _argIndex = 4
      _stmt.bindText(_argIndex, id)
      // A single step runs the UPDATE; its boolean result and the changed-row count are not
      // checked, so a caller cannot distinguish an updated device from a skipped one.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Empty because every column maps directly to SQLite text or integer through the bind and get
   * calls above, with no type converters involved.
   */
  public companion object {
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
