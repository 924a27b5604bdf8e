/*
 * Keeps parties and their ledger lines in Room. Parties are upserted and deleted by id, while
 * lines are inserted, renamed in bulk and read back. Ledger lines name their party by partyType
 * and partyName text, not by the party's id, so a change to a party's name reaches its lines only
 * through renameEntries, which touches no party row. Reads are Flows that rerun on writes to their
 * table, and each write runs through performSuspending as one write transaction per call.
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
import com.brarirex.data.entities.LedgerEntry
import com.brarirex.data.entities.Party
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class LedgerDao_Impl(
  __db: RoomDatabase,
) : LedgerDao {
  private val __db: RoomDatabase

  /**
   * A plain INSERT is tried first; on a unique-constraint failure the same Party goes through the
   * UPDATE by id.
   */
  private val __upsertAdapterOfParty: EntityUpsertAdapter<Party>

  private val __deleteAdapterOfParty: EntityDeleteOrUpdateAdapter<Party>

  private val __insertAdapterOfLedgerEntry: EntityInsertAdapter<LedgerEntry>

  init {
    this.__db = __db
    this.__upsertAdapterOfParty = EntityUpsertAdapter<Party>(
      object : EntityInsertAdapter<Party>() {
        // An id of 0 becomes NULL through nullif, so a new Party built with id 0 is given an id by
        // the database. A nonzero id that already exists leads to the update branch.
        protected override fun createQuery(): String =
            "INSERT INTO `parties` (`id`,`name`,`type`,`phone`,`note`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: Party) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.name)
          statement.bindText(3, entity.type)
          statement.bindText(4, entity.phone)
          statement.bindText(5, entity.note)
          statement.bindLong(6, entity.createdAt)
        }
      },
      object : EntityDeleteOrUpdateAdapter<Party>() {
        protected override fun createQuery(): String =
            "UPDATE `parties` SET `id` = ?,`name` = ?,`type` = ?,`phone` = ?,`note` = ?,`createdAt` = ? WHERE `id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: Party) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.name)
          statement.bindText(3, entity.type)
          statement.bindText(4, entity.phone)
          statement.bindText(5, entity.note)
          statement.bindLong(6, entity.createdAt)
          // This second bind of the id serves the WHERE clause; together with slot 1 it keeps the
          // row's id unchanged.
          statement.bindLong(7, entity.id)
        }
      },
    )
    // Deletes by id only; nothing in this statement touches the ledger_entries rows that carry the
    // party's name.
    this.__deleteAdapterOfParty = object : EntityDeleteOrUpdateAdapter<Party>() {
      protected override fun createQuery(): String =
          "DELETE FROM `parties` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Party) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__insertAdapterOfLedgerEntry = object : EntityInsertAdapter<LedgerEntry>() {
      // INSERT OR ABORT with nullif on id: id 0 gets a fresh id, while a repeated nonzero id makes
      // the insert throw.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `ledger_entries` (`id`,`partyType`,`partyName`,`debit`,`credit`,`refType`,`refId`,`note`,`at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LedgerEntry) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.partyType)
        statement.bindText(3, entity.partyName)
        statement.bindLong(4, entity.debit)
        statement.bindLong(5, entity.credit)
        statement.bindText(6, entity.refType)
        statement.bindText(7, entity.refId)
        statement.bindText(8, entity.note)
        statement.bindLong(9, entity.at)
      }
    }
  }

  public override fun observeParties(): Flow<List<Party>> {
    val _sql: String = "SELECT * FROM parties ORDER BY name"
    // Reruns on every write to parties and emits the full list ordered by name.
    return createFlow(__db, false, arrayOf("parties")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Party> = mutableListOf()
        while (_stmt.step()) {
          val _item: Party
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = Party(_tmpId,_tmpName,_tmpType,_tmpPhone,_tmpNote,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun upsertParty(row: Party): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __upsertAdapterOfParty.upsertAndReturnId(_connection, row)
    _result
  }

  public override suspend fun deleteParty(row: Party): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfParty.handle(_connection, row)
  }

  public override fun observeEntries(): Flow<List<LedgerEntry>> {
    // Newest lines come first; lines with equal at values fall back to higher id first.
    val _sql: String = "SELECT * FROM ledger_entries ORDER BY at DESC, id DESC"
    return createFlow(__db, false, arrayOf("ledger_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPartyType: Int = getColumnIndexOrThrow(_stmt, "partyType")
        val _columnIndexOfPartyName: Int = getColumnIndexOrThrow(_stmt, "partyName")
        val _columnIndexOfDebit: Int = getColumnIndexOrThrow(_stmt, "debit")
        val _columnIndexOfCredit: Int = getColumnIndexOrThrow(_stmt, "credit")
        val _columnIndexOfRefType: Int = getColumnIndexOrThrow(_stmt, "refType")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfAt: Int = getColumnIndexOrThrow(_stmt, "at")
        val _result: MutableList<LedgerEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: LedgerEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPartyType: String
          _tmpPartyType = _stmt.getText(_columnIndexOfPartyType)
          val _tmpPartyName: String
          _tmpPartyName = _stmt.getText(_columnIndexOfPartyName)
          val _tmpDebit: Long
          _tmpDebit = _stmt.getLong(_columnIndexOfDebit)
          val _tmpCredit: Long
          _tmpCredit = _stmt.getLong(_columnIndexOfCredit)
          val _tmpRefType: String
          _tmpRefType = _stmt.getText(_columnIndexOfRefType)
          val _tmpRefId: String
          _tmpRefId = _stmt.getText(_columnIndexOfRefId)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(_columnIndexOfAt)
          _item = LedgerEntry(_tmpId,_tmpPartyType,_tmpPartyName,_tmpDebit,_tmpCredit,_tmpRefType,_tmpRefId,_tmpNote,_tmpAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Each line goes in its own transaction, so several calls for one operation are not written
   * together atomically by this method.
   */
  public override suspend fun insertEntry(row: LedgerEntry): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfLedgerEntry.insertAndReturnId(_connection, row)
    _result
  }

  /**
   * Placeholders are bound in SQL order, with newName first although it is the last parameter.
   * Matching is exact on both type and old name; with no match nothing changes and no error is
   * raised.
   */
  public override suspend fun renameEntries(type: String, oldName: String, newName: String): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE ledger_entries SET partyName = ? WHERE partyType = ? AND partyName = ?").use { _stmt ->
      _stmt.bindText(1, newName)
      _stmt.bindText(2, type)
      _stmt.bindText(3, oldName)
      // A single step runs the UPDATE, which returns no rows; use then closes the statement, even
      // on failure.
      _stmt.step()
    }
  }

  public override fun observeBalances(): Flow<List<PartyBalance>> {
    // Totals are per pair of partyType and partyName but ordered by partyName only, so two types
    // sharing one name come out in an order the query does not fix. Columns are read by position:
    // 0 type, 1 name, 2 debit, 3 credit.
    val _sql: String = "SELECT partyType AS type, partyName AS name, SUM(debit) AS debit, SUM(credit) AS credit FROM ledger_entries GROUP BY partyType, partyName ORDER BY partyName"
    return createFlow(__db, false, arrayOf("ledger_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<PartyBalance> = mutableListOf()
        // Two lines with the same type and name, one with debit 200 and credit 0 and one with
        // debit 0 and credit 500, give a single row with debit 200 and credit 500.
        while (_stmt.step()) {
          val _item: PartyBalance
          val _tmpType: String
          _tmpType = _stmt.getText(0)
          val _tmpName: String
          _tmpName = _stmt.getText(1)
          val _tmpDebit: Long
          _tmpDebit = _stmt.getLong(2)
          val _tmpCredit: Long
          _tmpCredit = _stmt.getLong(3)
          _item = PartyBalance(_tmpType,_tmpName,_tmpDebit,_tmpCredit)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty, because every column in these tables is stored as a Long or a String with no
     * conversion.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
