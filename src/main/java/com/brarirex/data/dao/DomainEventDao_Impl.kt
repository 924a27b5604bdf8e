/*
 * Appends domain events to domain_events and offers two live views of them per event type. The
 * insert adapter writes a nullable processedAt as SQL NULL when absent, and insert returns the new
 * row id. observeByType maps full rows in time order, while observeStamps collapses one type's
 * rows into the latest time per aggregateId. Both reads return Flows tied to domain_events, so
 * each insert makes them run again.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.DomainEvent
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class DomainEventDao_Impl(
  __db: RoomDatabase,
) : DomainEventDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDomainEvent: EntityInsertAdapter<DomainEvent>

  init {
    this.__db = __db
    // nullif turns an id of 0 into NULL so the database assigns it; OR ABORT makes a conflicting
    // row throw from insert.
    this.__insertAdapterOfDomainEvent = object : EntityInsertAdapter<DomainEvent>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `domain_events` (`id`,`type`,`aggregate`,`aggregateId`,`payload`,`user`,`role`,`at`,`processedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DomainEvent) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.type)
        statement.bindText(3, entity.aggregate)
        statement.bindText(4, entity.aggregateId)
        statement.bindText(5, entity.payload)
        statement.bindText(6, entity.user)
        statement.bindText(7, entity.role)
        statement.bindLong(8, entity.at)
        // processedAt is nullable, so a null value is bound as SQL NULL; bindLong takes only a
        // non-null Long.
        val _tmpProcessedAt: Long? = entity.processedAt
        if (_tmpProcessedAt == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpProcessedAt)
        }
      }
    }
  }

  /**
   * Runs in a write transaction and returns the id the row got, which is the assigned one when
   * event.id is 0.
   */
  public override suspend fun insert(event: DomainEvent): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfDomainEvent.insertAndReturnId(_connection, event)
    _result
  }

  public override fun observeByType(type: String): Flow<List<DomainEvent>> {
    // Ties on at are ordered by id, so events recorded at the same time keep a stable order.
    val _sql: String = "SELECT * FROM domain_events WHERE type = ? ORDER BY at ASC, id ASC"
    return createFlow(__db, false, arrayOf("domain_events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAggregate: Int = getColumnIndexOrThrow(_stmt, "aggregate")
        val _columnIndexOfAggregateId: Int = getColumnIndexOrThrow(_stmt, "aggregateId")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfUser: Int = getColumnIndexOrThrow(_stmt, "user")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfAt: Int = getColumnIndexOrThrow(_stmt, "at")
        val _columnIndexOfProcessedAt: Int = getColumnIndexOrThrow(_stmt, "processedAt")
        val _result: MutableList<DomainEvent> = mutableListOf()
        while (_stmt.step()) {
          val _item: DomainEvent
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpAggregate: String
          _tmpAggregate = _stmt.getText(_columnIndexOfAggregate)
          val _tmpAggregateId: String
          _tmpAggregateId = _stmt.getText(_columnIndexOfAggregateId)
          val _tmpPayload: String
          _tmpPayload = _stmt.getText(_columnIndexOfPayload)
          val _tmpUser: String
          _tmpUser = _stmt.getText(_columnIndexOfUser)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(_columnIndexOfAt)
          val _tmpProcessedAt: Long?
          if (_stmt.isNull(_columnIndexOfProcessedAt)) {
            _tmpProcessedAt = null
          } else {
            _tmpProcessedAt = _stmt.getLong(_columnIndexOfProcessedAt)
          }
          _item = DomainEvent(_tmpId,_tmpType,_tmpAggregate,_tmpAggregateId,_tmpPayload,_tmpUser,_tmpRole,_tmpAt,_tmpProcessedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeStamps(type: String): Flow<List<EventStamp>> {
    // Example: rows of the type for aggregate 'A' at 100 and 250 and for 'B' at 90 give
    // EventStamp('A', 250) and EventStamp('B', 90). There is no ORDER BY, so groups arrive in no
    // fixed order, and a type with no events gives an empty list.
    val _sql: String = "SELECT aggregateId AS id, MAX(at) AS at FROM domain_events WHERE type = ? GROUP BY aggregateId"
    return createFlow(__db, false, arrayOf("domain_events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, type)
        val _result: MutableList<EventStamp> = mutableListOf()
        while (_stmt.step()) {
          val _item: EventStamp
          val _tmpId: String
          // Read by position: 0 is aggregateId under the alias id, and 1 is MAX(at).
          _tmpId = _stmt.getText(0)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(1)
          _item = EventStamp(_tmpId,_tmpAt)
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
