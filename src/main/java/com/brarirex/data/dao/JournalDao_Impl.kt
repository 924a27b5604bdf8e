/*
 * Writes journal entries and their lines to Room and streams them back, together with debit and
 * credit totals per account. Each insert call runs in a write transaction of its own. Lines point
 * to their entry through entryId, so the entry is inserted first and its returned id is copied
 * into the lines before insertLines is called. The line flow and the totals flow rerun on any
 * change to journal_lines, and the entry flow on changes to journal_entries.
 */
package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.JournalEntry
import com.brarirex.data.entities.JournalLine
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName")
public class JournalDao_Impl(
  __db: RoomDatabase,
) : JournalDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfJournalEntry: EntityInsertAdapter<JournalEntry>

  private val __insertAdapterOfJournalLine: EntityInsertAdapter<JournalLine>

  init {
    this.__db = __db
    this.__insertAdapterOfJournalEntry = object : EntityInsertAdapter<JournalEntry>() {
      // nullif maps an id of 0 to NULL, so an entry built with id 0 gets a new id from the
      // database, which insertAndReturnId hands back.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `journal_entries` (`id`,`memo`,`refType`,`refId`,`at`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: JournalEntry) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.memo)
        statement.bindText(3, entity.refType)
        statement.bindText(4, entity.refId)
        statement.bindLong(5, entity.at)
      }
    }
    // Uses the same id rule as entries. entryId is bound as given, and nothing in this class
    // checks that an entry with that id exists.
    this.__insertAdapterOfJournalLine = object : EntityInsertAdapter<JournalLine>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `journal_lines` (`id`,`entryId`,`account`,`debit`,`credit`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: JournalLine) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.entryId)
        statement.bindText(3, entity.account)
        statement.bindLong(4, entity.debit)
        statement.bindLong(5, entity.credit)
      }
    }
  }

  /**
   * This runs in a transaction separate from insertLines, so an entry can stay stored while a
   * later insertLines call for it fails.
   */
  public override suspend fun insertEntry(entry: JournalEntry): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfJournalEntry.insertAndReturnId(_connection, entry)
    _result
  }

  /**
   * The whole list goes in one transaction. If any line aborts, the lines already inserted in this
   * call are rolled back with it; an empty list writes nothing.
   */
  public override suspend fun insertLines(lines: List<JournalLine>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfJournalLine.insert(_connection, lines)
  }

  public override fun observeEntries(): Flow<List<JournalEntry>> {
    // Entries with equal at values are ordered by higher id first.
    val _sql: String = "SELECT * FROM journal_entries ORDER BY at DESC, id DESC"
    return createFlow(__db, false, arrayOf("journal_entries")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
        val _columnIndexOfRefType: Int = getColumnIndexOrThrow(_stmt, "refType")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "refId")
        val _columnIndexOfAt: Int = getColumnIndexOrThrow(_stmt, "at")
        val _result: MutableList<JournalEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: JournalEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpMemo: String
          _tmpMemo = _stmt.getText(_columnIndexOfMemo)
          val _tmpRefType: String
          _tmpRefType = _stmt.getText(_columnIndexOfRefType)
          val _tmpRefId: String
          _tmpRefId = _stmt.getText(_columnIndexOfRefId)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(_columnIndexOfAt)
          _item = JournalEntry(_tmpId,_tmpMemo,_tmpRefType,_tmpRefId,_tmpAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeLines(): Flow<List<JournalLine>> {
    // Groups lines by entry with the highest entryId first, and lists each entry's lines in
    // ascending id order.
    val _sql: String = "SELECT * FROM journal_lines ORDER BY entryId DESC, id"
    return createFlow(__db, false, arrayOf("journal_lines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEntryId: Int = getColumnIndexOrThrow(_stmt, "entryId")
        val _columnIndexOfAccount: Int = getColumnIndexOrThrow(_stmt, "account")
        val _columnIndexOfDebit: Int = getColumnIndexOrThrow(_stmt, "debit")
        val _columnIndexOfCredit: Int = getColumnIndexOrThrow(_stmt, "credit")
        val _result: MutableList<JournalLine> = mutableListOf()
        while (_stmt.step()) {
          val _item: JournalLine
          // Arguments follow the constructor's order: id, entryId, account, debit and credit.
          _item = JournalLine(_stmt.getLong(_columnIndexOfId),_stmt.getLong(_columnIndexOfEntryId),_stmt.getText(_columnIndexOfAccount),_stmt.getLong(_columnIndexOfDebit),_stmt.getLong(_columnIndexOfCredit))
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeBalances(): Flow<List<AccountBalance>> {
    // Totals are read by position 0, 1 and 2, following the SELECT list, so reordering that list
    // means changing the reads below. Lines for account A with debits 100 and 50 and a credit of
    // 30 give the row A, 150, 30. Only journal_lines is watched, because the totals come from that
    // table alone.
    val _sql: String = "SELECT account, SUM(debit) AS debit, SUM(credit) AS credit FROM journal_lines GROUP BY account ORDER BY account"
    return createFlow(__db, false, arrayOf("journal_lines")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<AccountBalance> = mutableListOf()
        // Each group comes from at least one line, so an empty table yields an empty list rather
        // than rows of zeros.
        while (_stmt.step()) {
          val _item: AccountBalance
          val _tmpAccount: String
          _tmpAccount = _stmt.getText(0)
          val _tmpDebit: Long
          _tmpDebit = _stmt.getLong(1)
          val _tmpCredit: Long
          _tmpCredit = _stmt.getLong(2)
          _item = AccountBalance(_tmpAccount,_tmpDebit,_tmpCredit)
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
     * No converters are needed: every column this class binds or reads is a Long or a String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
