package com.brarirex.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.SyncRequest
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
@Generated(value = ["androidx.room.RoomProcessor"])
public class SyncRequestDao_Impl(
  __db: RoomDatabase,
) : SyncRequestDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSyncRequest: EntityInsertAdapter<SyncRequest>

  private val __updateAdapterOfSyncRequest: EntityDeleteOrUpdateAdapter<SyncRequest>
  init {
    this.__db = __db
    this.__insertAdapterOfSyncRequest = object : EntityInsertAdapter<SyncRequest>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `sync_requests` (`id`,`deviceName`,`worker`,`type`,`summary`,`refId`,`amount`,`note`,`status`,`createdAt`,`decidedAt`,`decidedNote`,`clientKey`,`clientAt`,`receivedAt`,`deviceId`,`protocol`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SyncRequest) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.deviceName)
        statement.bindText(3, entity.worker)
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.summary)
        statement.bindLong(6, entity.refId)
        statement.bindLong(7, entity.amount.toLong())
        statement.bindText(8, entity.note)
        statement.bindText(9, entity.status)
        statement.bindLong(10, entity.createdAt)
        val _tmpDecidedAt: Long? = entity.decidedAt
        if (_tmpDecidedAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpDecidedAt)
        }
        statement.bindText(12, entity.decidedNote)
        val _tmpClientKey: String? = entity.clientKey
        if (_tmpClientKey == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpClientKey)
        }
        val _tmpClientAt: Long? = entity.clientAt
        if (_tmpClientAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpClientAt)
        }
        val _tmpReceivedAt: Long? = entity.receivedAt
        if (_tmpReceivedAt == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpReceivedAt)
        }
        val _tmpDeviceId: String? = entity.deviceId
        if (_tmpDeviceId == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpDeviceId)
        }
        statement.bindLong(17, entity.protocol.toLong())
      }
    }
    this.__updateAdapterOfSyncRequest = object : EntityDeleteOrUpdateAdapter<SyncRequest>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `sync_requests` SET `id` = ?,`deviceName` = ?,`worker` = ?,`type` = ?,`summary` = ?,`refId` = ?,`amount` = ?,`note` = ?,`status` = ?,`createdAt` = ?,`decidedAt` = ?,`decidedNote` = ?,`clientKey` = ?,`clientAt` = ?,`receivedAt` = ?,`deviceId` = ?,`protocol` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SyncRequest) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.deviceName)
        statement.bindText(3, entity.worker)
        statement.bindText(4, entity.type)
        statement.bindText(5, entity.summary)
        statement.bindLong(6, entity.refId)
        statement.bindLong(7, entity.amount.toLong())
        statement.bindText(8, entity.note)
        statement.bindText(9, entity.status)
        statement.bindLong(10, entity.createdAt)
        val _tmpDecidedAt: Long? = entity.decidedAt
        if (_tmpDecidedAt == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpDecidedAt)
        }
        statement.bindText(12, entity.decidedNote)
        val _tmpClientKey: String? = entity.clientKey
        if (_tmpClientKey == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpClientKey)
        }
        val _tmpClientAt: Long? = entity.clientAt
        if (_tmpClientAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpClientAt)
        }
        val _tmpReceivedAt: Long? = entity.receivedAt
        if (_tmpReceivedAt == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpReceivedAt)
        }
        val _tmpDeviceId: String? = entity.deviceId
        if (_tmpDeviceId == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpDeviceId)
        }
        statement.bindLong(17, entity.protocol.toLong())
        statement.bindLong(18, entity.id)
      }
    }
  }

  public override suspend fun insert(row: SyncRequest): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfSyncRequest.insertAndReturnId(_connection, row)
    _result
  }

  public override suspend fun update(row: SyncRequest): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfSyncRequest.handle(_connection, row)
  }

  public override fun observeAll(): Flow<List<SyncRequest>> {
    val _sql: String = "SELECT * FROM sync_requests ORDER BY createdAt DESC LIMIT 200"
    return createFlow(__db, false, arrayOf("sync_requests")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "deviceName")
        val _columnIndexOfWorker: Int = getColumnIndexOrThrow(_stmt, "worker")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfDecidedAt: Int = getColumnIndexOrThrow(_stmt, "decidedAt")
        val _columnIndexOfDecidedNote: Int = getColumnIndexOrThrow(_stmt, "decidedNote")
        val _columnIndexOfClientKey: Int = getColumnIndexOrThrow(_stmt, "clientKey")
        val _columnIndexOfClientAt: Int = getColumnIndexOrThrow(_stmt, "clientAt")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "receivedAt")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(_stmt, "protocol")
        val _result: MutableList<SyncRequest> = mutableListOf()
        while (_stmt.step()) {
          val _item: SyncRequest
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDeviceName: String
          _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName)
          val _tmpWorker: String
          _tmpWorker = _stmt.getText(_columnIndexOfWorker)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpRefId: Long
          _tmpRefId = _stmt.getLong(_columnIndexOfRefId)
          val _tmpAmount: Int
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpDecidedAt: Long?
          if (_stmt.isNull(_columnIndexOfDecidedAt)) {
            _tmpDecidedAt = null
          } else {
            _tmpDecidedAt = _stmt.getLong(_columnIndexOfDecidedAt)
          }
          val _tmpDecidedNote: String
          _tmpDecidedNote = _stmt.getText(_columnIndexOfDecidedNote)
          val _tmpClientKey: String?
          if (_stmt.isNull(_columnIndexOfClientKey)) {
            _tmpClientKey = null
          } else {
            _tmpClientKey = _stmt.getText(_columnIndexOfClientKey)
          }
          val _tmpClientAt: Long?
          if (_stmt.isNull(_columnIndexOfClientAt)) {
            _tmpClientAt = null
          } else {
            _tmpClientAt = _stmt.getLong(_columnIndexOfClientAt)
          }
          val _tmpReceivedAt: Long?
          if (_stmt.isNull(_columnIndexOfReceivedAt)) {
            _tmpReceivedAt = null
          } else {
            _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          }
          val _tmpDeviceId: String?
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          }
          val _tmpProtocol: Int
          _tmpProtocol = _stmt.getLong(_columnIndexOfProtocol).toInt()
          _item = SyncRequest(_tmpId,_tmpDeviceName,_tmpWorker,_tmpType,_tmpSummary,_tmpRefId,_tmpAmount,_tmpNote,_tmpStatus,_tmpCreatedAt,_tmpDecidedAt,_tmpDecidedNote,_tmpClientKey,_tmpClientAt,_tmpReceivedAt,_tmpDeviceId,_tmpProtocol)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observePending(): Flow<List<SyncRequest>> {
    val _sql: String = "SELECT * FROM sync_requests WHERE status = 'PENDING' ORDER BY createdAt ASC"
    return createFlow(__db, false, arrayOf("sync_requests")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "deviceName")
        val _columnIndexOfWorker: Int = getColumnIndexOrThrow(_stmt, "worker")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfDecidedAt: Int = getColumnIndexOrThrow(_stmt, "decidedAt")
        val _columnIndexOfDecidedNote: Int = getColumnIndexOrThrow(_stmt, "decidedNote")
        val _columnIndexOfClientKey: Int = getColumnIndexOrThrow(_stmt, "clientKey")
        val _columnIndexOfClientAt: Int = getColumnIndexOrThrow(_stmt, "clientAt")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "receivedAt")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(_stmt, "protocol")
        val _result: MutableList<SyncRequest> = mutableListOf()
        while (_stmt.step()) {
          val _item: SyncRequest
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDeviceName: String
          _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName)
          val _tmpWorker: String
          _tmpWorker = _stmt.getText(_columnIndexOfWorker)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpRefId: Long
          _tmpRefId = _stmt.getLong(_columnIndexOfRefId)
          val _tmpAmount: Int
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpDecidedAt: Long?
          if (_stmt.isNull(_columnIndexOfDecidedAt)) {
            _tmpDecidedAt = null
          } else {
            _tmpDecidedAt = _stmt.getLong(_columnIndexOfDecidedAt)
          }
          val _tmpDecidedNote: String
          _tmpDecidedNote = _stmt.getText(_columnIndexOfDecidedNote)
          val _tmpClientKey: String?
          if (_stmt.isNull(_columnIndexOfClientKey)) {
            _tmpClientKey = null
          } else {
            _tmpClientKey = _stmt.getText(_columnIndexOfClientKey)
          }
          val _tmpClientAt: Long?
          if (_stmt.isNull(_columnIndexOfClientAt)) {
            _tmpClientAt = null
          } else {
            _tmpClientAt = _stmt.getLong(_columnIndexOfClientAt)
          }
          val _tmpReceivedAt: Long?
          if (_stmt.isNull(_columnIndexOfReceivedAt)) {
            _tmpReceivedAt = null
          } else {
            _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          }
          val _tmpDeviceId: String?
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          }
          val _tmpProtocol: Int
          _tmpProtocol = _stmt.getLong(_columnIndexOfProtocol).toInt()
          _item = SyncRequest(_tmpId,_tmpDeviceName,_tmpWorker,_tmpType,_tmpSummary,_tmpRefId,_tmpAmount,_tmpNote,_tmpStatus,_tmpCreatedAt,_tmpDecidedAt,_tmpDecidedNote,_tmpClientKey,_tmpClientAt,_tmpReceivedAt,_tmpDeviceId,_tmpProtocol)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observePendingCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM sync_requests WHERE status = 'PENDING'"
    return createFlow(__db, false, arrayOf("sync_requests")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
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

  public override suspend fun getById(id: Long): SyncRequest? {
    val _sql: String = "SELECT * FROM sync_requests WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "deviceName")
        val _columnIndexOfWorker: Int = getColumnIndexOrThrow(_stmt, "worker")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfDecidedAt: Int = getColumnIndexOrThrow(_stmt, "decidedAt")
        val _columnIndexOfDecidedNote: Int = getColumnIndexOrThrow(_stmt, "decidedNote")
        val _columnIndexOfClientKey: Int = getColumnIndexOrThrow(_stmt, "clientKey")
        val _columnIndexOfClientAt: Int = getColumnIndexOrThrow(_stmt, "clientAt")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "receivedAt")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(_stmt, "protocol")
        val _result: SyncRequest?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDeviceName: String
          _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName)
          val _tmpWorker: String
          _tmpWorker = _stmt.getText(_columnIndexOfWorker)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpRefId: Long
          _tmpRefId = _stmt.getLong(_columnIndexOfRefId)
          val _tmpAmount: Int
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpDecidedAt: Long?
          if (_stmt.isNull(_columnIndexOfDecidedAt)) {
            _tmpDecidedAt = null
          } else {
            _tmpDecidedAt = _stmt.getLong(_columnIndexOfDecidedAt)
          }
          val _tmpDecidedNote: String
          _tmpDecidedNote = _stmt.getText(_columnIndexOfDecidedNote)
          val _tmpClientKey: String?
          if (_stmt.isNull(_columnIndexOfClientKey)) {
            _tmpClientKey = null
          } else {
            _tmpClientKey = _stmt.getText(_columnIndexOfClientKey)
          }
          val _tmpClientAt: Long?
          if (_stmt.isNull(_columnIndexOfClientAt)) {
            _tmpClientAt = null
          } else {
            _tmpClientAt = _stmt.getLong(_columnIndexOfClientAt)
          }
          val _tmpReceivedAt: Long?
          if (_stmt.isNull(_columnIndexOfReceivedAt)) {
            _tmpReceivedAt = null
          } else {
            _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          }
          val _tmpDeviceId: String?
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          }
          val _tmpProtocol: Int
          _tmpProtocol = _stmt.getLong(_columnIndexOfProtocol).toInt()
          _result = SyncRequest(_tmpId,_tmpDeviceName,_tmpWorker,_tmpType,_tmpSummary,_tmpRefId,_tmpAmount,_tmpNote,_tmpStatus,_tmpCreatedAt,_tmpDecidedAt,_tmpDecidedNote,_tmpClientKey,_tmpClientAt,_tmpReceivedAt,_tmpDeviceId,_tmpProtocol)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByClientKey(key: String): SyncRequest? {
    val _sql: String = "SELECT * FROM sync_requests WHERE clientKey = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "deviceName")
        val _columnIndexOfWorker: Int = getColumnIndexOrThrow(_stmt, "worker")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfDecidedAt: Int = getColumnIndexOrThrow(_stmt, "decidedAt")
        val _columnIndexOfDecidedNote: Int = getColumnIndexOrThrow(_stmt, "decidedNote")
        val _columnIndexOfClientKey: Int = getColumnIndexOrThrow(_stmt, "clientKey")
        val _columnIndexOfClientAt: Int = getColumnIndexOrThrow(_stmt, "clientAt")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "receivedAt")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(_stmt, "protocol")
        val _result: SyncRequest?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDeviceName: String
          _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName)
          val _tmpWorker: String
          _tmpWorker = _stmt.getText(_columnIndexOfWorker)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpRefId: Long
          _tmpRefId = _stmt.getLong(_columnIndexOfRefId)
          val _tmpAmount: Int
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpDecidedAt: Long?
          if (_stmt.isNull(_columnIndexOfDecidedAt)) {
            _tmpDecidedAt = null
          } else {
            _tmpDecidedAt = _stmt.getLong(_columnIndexOfDecidedAt)
          }
          val _tmpDecidedNote: String
          _tmpDecidedNote = _stmt.getText(_columnIndexOfDecidedNote)
          val _tmpClientKey: String?
          if (_stmt.isNull(_columnIndexOfClientKey)) {
            _tmpClientKey = null
          } else {
            _tmpClientKey = _stmt.getText(_columnIndexOfClientKey)
          }
          val _tmpClientAt: Long?
          if (_stmt.isNull(_columnIndexOfClientAt)) {
            _tmpClientAt = null
          } else {
            _tmpClientAt = _stmt.getLong(_columnIndexOfClientAt)
          }
          val _tmpReceivedAt: Long?
          if (_stmt.isNull(_columnIndexOfReceivedAt)) {
            _tmpReceivedAt = null
          } else {
            _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          }
          val _tmpDeviceId: String?
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          }
          val _tmpProtocol: Int
          _tmpProtocol = _stmt.getLong(_columnIndexOfProtocol).toInt()
          _result = SyncRequest(_tmpId,_tmpDeviceName,_tmpWorker,_tmpType,_tmpSummary,_tmpRefId,_tmpAmount,_tmpNote,_tmpStatus,_tmpCreatedAt,_tmpDecidedAt,_tmpDecidedNote,_tmpClientKey,_tmpClientAt,_tmpReceivedAt,_tmpDeviceId,_tmpProtocol)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun recentFor(worker: String, limit: Int): List<SyncRequest> {
    val _sql: String = "SELECT * FROM sync_requests WHERE worker = ? ORDER BY createdAt DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, worker)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDeviceName: Int = getColumnIndexOrThrow(_stmt, "deviceName")
        val _columnIndexOfWorker: Int = getColumnIndexOrThrow(_stmt, "worker")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSummary: Int = getColumnIndexOrThrow(_stmt, "summary")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfDecidedAt: Int = getColumnIndexOrThrow(_stmt, "decidedAt")
        val _columnIndexOfDecidedNote: Int = getColumnIndexOrThrow(_stmt, "decidedNote")
        val _columnIndexOfClientKey: Int = getColumnIndexOrThrow(_stmt, "clientKey")
        val _columnIndexOfClientAt: Int = getColumnIndexOrThrow(_stmt, "clientAt")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "receivedAt")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "deviceId")
        val _columnIndexOfProtocol: Int = getColumnIndexOrThrow(_stmt, "protocol")
        val _result: MutableList<SyncRequest> = mutableListOf()
        while (_stmt.step()) {
          val _item: SyncRequest
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDeviceName: String
          _tmpDeviceName = _stmt.getText(_columnIndexOfDeviceName)
          val _tmpWorker: String
          _tmpWorker = _stmt.getText(_columnIndexOfWorker)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpSummary: String
          _tmpSummary = _stmt.getText(_columnIndexOfSummary)
          val _tmpRefId: Long
          _tmpRefId = _stmt.getLong(_columnIndexOfRefId)
          val _tmpAmount: Int
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount).toInt()
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpDecidedAt: Long?
          if (_stmt.isNull(_columnIndexOfDecidedAt)) {
            _tmpDecidedAt = null
          } else {
            _tmpDecidedAt = _stmt.getLong(_columnIndexOfDecidedAt)
          }
          val _tmpDecidedNote: String
          _tmpDecidedNote = _stmt.getText(_columnIndexOfDecidedNote)
          val _tmpClientKey: String?
          if (_stmt.isNull(_columnIndexOfClientKey)) {
            _tmpClientKey = null
          } else {
            _tmpClientKey = _stmt.getText(_columnIndexOfClientKey)
          }
          val _tmpClientAt: Long?
          if (_stmt.isNull(_columnIndexOfClientAt)) {
            _tmpClientAt = null
          } else {
            _tmpClientAt = _stmt.getLong(_columnIndexOfClientAt)
          }
          val _tmpReceivedAt: Long?
          if (_stmt.isNull(_columnIndexOfReceivedAt)) {
            _tmpReceivedAt = null
          } else {
            _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          }
          val _tmpDeviceId: String?
          if (_stmt.isNull(_columnIndexOfDeviceId)) {
            _tmpDeviceId = null
          } else {
            _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          }
          val _tmpProtocol: Int
          _tmpProtocol = _stmt.getLong(_columnIndexOfProtocol).toInt()
          _item = SyncRequest(_tmpId,_tmpDeviceName,_tmpWorker,_tmpType,_tmpSummary,_tmpRefId,_tmpAmount,_tmpNote,_tmpStatus,_tmpCreatedAt,_tmpDecidedAt,_tmpDecidedNote,_tmpClientKey,_tmpClientAt,_tmpReceivedAt,_tmpDeviceId,_tmpProtocol)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
