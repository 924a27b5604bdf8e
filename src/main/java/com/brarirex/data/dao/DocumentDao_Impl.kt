/*
 * Stores documents in the documents table and lets a caller set a document's number after the row
 * exists. insert writes the row in a write transaction and returns the id it got, which setNumber
 * then takes to update only the number column. observeAll returns a Flow of every document, latest
 * at first, that reruns after each write to documents, including number changes.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.Document
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class DocumentDao_Impl(
  __db: RoomDatabase,
) : DocumentDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDocument: EntityInsertAdapter<Document>

  init {
    this.__db = __db
    // nullif sends an id of 0 as NULL so the database assigns the id; OR ABORT makes a constraint
    // conflict throw from insert.
    this.__insertAdapterOfDocument = object : EntityInsertAdapter<Document>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `documents` (`id`,`number`,`type`,`partyName`,`amount`,`refId`,`note`,`at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // Positions 1 to 8 follow the column list in the INSERT text.
      protected override fun bind(statement: SQLiteStatement, entity: Document) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.number)
        statement.bindText(3, entity.type)
        statement.bindText(4, entity.partyName)
        statement.bindLong(5, entity.amount)
        statement.bindText(6, entity.refId)
        statement.bindText(7, entity.note)
        statement.bindLong(8, entity.at)
      }
    }
  }

  /**
   * insertAndReturnId gives back the new row's id. For an entity with id 0 this is the assigned
   * id, which the caller needs to reach the row later, for example through setNumber.
   */
  public override suspend fun insert(doc: Document): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfDocument.insertAndReturnId(_connection, doc)
    _result
  }

  public override fun observeAll(): Flow<List<Document>> {
    // Sorted by at descending only; documents with equal at have no fixed order between them.
    val _sql: String = "SELECT * FROM documents ORDER BY at DESC"
    return createFlow(__db, false, arrayOf("documents")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indexes are looked up by name since the query is SELECT *; a missing column
        // throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPartyName: Int = getColumnIndexOrThrow(_stmt, "partyName")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfAt: Int = getColumnIndexOrThrow(_stmt, "at")
        val _result: MutableList<Document> = mutableListOf()
        while (_stmt.step()) {
          val _item: Document
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpPartyName: String
          _tmpPartyName = _stmt.getText(_columnIndexOfPartyName)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpRefId: String
          _tmpRefId = _stmt.getText(_columnIndexOfRefId)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(_columnIndexOfAt)
          _item = Document(_tmpId,_tmpNumber,_tmpType,_tmpPartyName,_tmpAmount,_tmpRefId,_tmpNote,_tmpAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * number fills placeholder 1 and id placeholder 2, matching their order in the SQL; an id with
   * no row updates nothing and raises no error.
   */
  public override suspend fun setNumber(id: Long, number: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "UPDATE documents SET number = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, number)
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
