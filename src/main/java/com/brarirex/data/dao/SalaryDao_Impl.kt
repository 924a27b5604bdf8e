package com.brarirex.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.brarirex.data.entities.SalaryPayment
import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SalaryDao_Impl(
  __db: RoomDatabase,
) : SalaryDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSalaryPayment: EntityInsertAdapter<SalaryPayment>

  init {
    this.__db = __db
    this.__insertAdapterOfSalaryPayment = object : EntityInsertAdapter<SalaryPayment>() {
        protected override fun createQuery(): String =
            "INSERT OR ABORT INTO `salary_payments` (`id`,`employee`,`amount`,`periodKey`,`periodLabel`,`source`,`note`,`at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: SalaryPayment) {
          statement.bindLong(1, entity.id)
          statement.bindText(2, entity.employee)
          statement.bindLong(3, entity.amount)
          statement.bindText(4, entity.periodKey)
          statement.bindText(5, entity.periodLabel)
          statement.bindText(6, entity.source)
          statement.bindText(7, entity.note)
          statement.bindLong(8, entity.at)
        }
      }
  }

  public override suspend fun insert(payment: SalaryPayment): Long = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfSalaryPayment.insertAndReturnId(_connection, payment)
  }

  public override fun observeAll(): Flow<List<SalaryPayment>> {
    val _sql: String = "SELECT * FROM salary_payments ORDER BY at DESC"
    return createFlow(__db, false, arrayOf("salary_payments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmployee: Int = getColumnIndexOrThrow(_stmt, "employee")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPeriodKey: Int = getColumnIndexOrThrow(_stmt, "periodKey")
        val _columnIndexOfPeriodLabel: Int = getColumnIndexOrThrow(_stmt, "periodLabel")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfAt: Int = getColumnIndexOrThrow(_stmt, "at")
        val _result: MutableList<SalaryPayment> = mutableListOf()
        while (_stmt.step()) {
          val _item: SalaryPayment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEmployee: String
          _tmpEmployee = _stmt.getText(_columnIndexOfEmployee)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpPeriodKey: String
          _tmpPeriodKey = _stmt.getText(_columnIndexOfPeriodKey)
          val _tmpPeriodLabel: String
          _tmpPeriodLabel = _stmt.getText(_columnIndexOfPeriodLabel)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(_columnIndexOfAt)
          _item = SalaryPayment(_tmpId,_tmpEmployee,_tmpAmount,_tmpPeriodKey,_tmpPeriodLabel,_tmpSource,_tmpNote,_tmpAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeForEmployee(employee: String): Flow<List<SalaryPayment>> {
    val _sql: String = "SELECT * FROM salary_payments WHERE employee = ? ORDER BY at DESC"
    return createFlow(__db, false, arrayOf("salary_payments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, employee)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmployee: Int = getColumnIndexOrThrow(_stmt, "employee")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPeriodKey: Int = getColumnIndexOrThrow(_stmt, "periodKey")
        val _columnIndexOfPeriodLabel: Int = getColumnIndexOrThrow(_stmt, "periodLabel")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfAt: Int = getColumnIndexOrThrow(_stmt, "at")
        val _result: MutableList<SalaryPayment> = mutableListOf()
        while (_stmt.step()) {
          val _item: SalaryPayment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEmployee: String
          _tmpEmployee = _stmt.getText(_columnIndexOfEmployee)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpPeriodKey: String
          _tmpPeriodKey = _stmt.getText(_columnIndexOfPeriodKey)
          val _tmpPeriodLabel: String
          _tmpPeriodLabel = _stmt.getText(_columnIndexOfPeriodLabel)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(_columnIndexOfAt)
          _item = SalaryPayment(_tmpId,_tmpEmployee,_tmpAmount,_tmpPeriodKey,_tmpPeriodLabel,_tmpSource,_tmpNote,_tmpAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getById(id: Long): SalaryPayment? {
    val _sql: String = "SELECT * FROM salary_payments WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmployee: Int = getColumnIndexOrThrow(_stmt, "employee")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfPeriodKey: Int = getColumnIndexOrThrow(_stmt, "periodKey")
        val _columnIndexOfPeriodLabel: Int = getColumnIndexOrThrow(_stmt, "periodLabel")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfAt: Int = getColumnIndexOrThrow(_stmt, "at")
        val _result: SalaryPayment?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpEmployee: String
          _tmpEmployee = _stmt.getText(_columnIndexOfEmployee)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpPeriodKey: String
          _tmpPeriodKey = _stmt.getText(_columnIndexOfPeriodKey)
          val _tmpPeriodLabel: String
          _tmpPeriodLabel = _stmt.getText(_columnIndexOfPeriodLabel)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpAt: Long
          _tmpAt = _stmt.getLong(_columnIndexOfAt)
          _result = SalaryPayment(_tmpId,_tmpEmployee,_tmpAmount,_tmpPeriodKey,_tmpPeriodLabel,_tmpSource,_tmpNote,_tmpAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM salary_payments WHERE id = ?"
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
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
