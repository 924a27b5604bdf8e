/*
 * Puts one accessor for each of the app's DAOs behind a single interface, together with the few
 * operations that act on the database as a whole. Those operations close it, fold the write-ahead
 * log into the file, list the app's tables and empty a chosen set of them. Code that needs several
 * DAOs can take one Db rather than each DAO separately. Because it also extends Tx, whatever Tx
 * declares is reachable on the same object.
 */
package com.brarirex.data

import com.brarirex.data.dao.AttendanceDao
import com.brarirex.data.dao.AuditDao
import com.brarirex.data.dao.BreakTimeDao
import com.brarirex.data.dao.CatalogDao
import com.brarirex.data.dao.CustomerInstallmentDao
import com.brarirex.data.dao.CustomerMeasurementDao
import com.brarirex.data.dao.CustomerPaymentDao
import com.brarirex.data.dao.CuttingRecordDao
import com.brarirex.data.dao.DocumentDao
import com.brarirex.data.dao.DomainEventDao
import com.brarirex.data.dao.FinanceDao
import com.brarirex.data.dao.FinishedStockDao
import com.brarirex.data.dao.JournalDao
import com.brarirex.data.dao.LanDao
import com.brarirex.data.dao.LedgerDao
import com.brarirex.data.dao.MasterDataDao
import com.brarirex.data.dao.MaterialStockDao
import com.brarirex.data.dao.OrderCounterDao
import com.brarirex.data.dao.OrderDao
import com.brarirex.data.dao.OrderFabricDao
import com.brarirex.data.dao.OrderPhotoDao
import com.brarirex.data.dao.OrderStageLogDao
import com.brarirex.data.dao.OrderWorkItemDao
import com.brarirex.data.dao.ProcurementDao
import com.brarirex.data.dao.QcRecordDao
import com.brarirex.data.dao.RecurringExpenseDao
import com.brarirex.data.dao.SalaryDao
import com.brarirex.data.dao.SewingAssignmentDao
import com.brarirex.data.dao.StockMovementDao
import com.brarirex.data.dao.SupplierDao
import com.brarirex.data.dao.SyncRequestDao
import com.brarirex.data.dao.TailorWageDao

/** The app's data: every DAO, plus what backup and reset need of the database file. */
interface Db : Tx {
    /**
     * Each accessor returns the DAO for one group of tables. The interface does not say whether
     * repeated calls return the same instance, so callers should not rely on identity.
     */
    fun masterDataDao(): MasterDataDao
    fun financeDao(): FinanceDao
    fun catalogDao(): CatalogDao
    fun customerMeasurementDao(): CustomerMeasurementDao
    fun orderCounterDao(): OrderCounterDao
    fun ledgerDao(): LedgerDao
    fun journalDao(): JournalDao
    fun domainEventDao(): DomainEventDao
    fun materialStockDao(): MaterialStockDao
    fun stockMovementDao(): StockMovementDao
    fun auditDao(): AuditDao
    fun customerInstallmentDao(): CustomerInstallmentDao
    fun recurringExpenseDao(): RecurringExpenseDao
    fun breakTimeDao(): BreakTimeDao
    fun tailorWageDao(): TailorWageDao
    fun cuttingRecordDao(): CuttingRecordDao
    fun qcRecordDao(): QcRecordDao
    fun finishedStockDao(): FinishedStockDao
    fun sewingAssignmentDao(): SewingAssignmentDao
    fun procurementDao(): ProcurementDao
    fun orderFabricDao(): OrderFabricDao
    fun salaryDao(): SalaryDao
    fun attendanceDao(): AttendanceDao
    fun customerPaymentDao(): CustomerPaymentDao
    fun documentDao(): DocumentDao
    fun lanDao(): LanDao
    fun orderDao(): OrderDao
    fun orderPhotoDao(): OrderPhotoDao
    fun orderStageLogDao(): OrderStageLogDao
    fun orderWorkItemDao(): OrderWorkItemDao
    fun supplierDao(): SupplierDao
    /**
     * Accessors are in no particular order. A new abstract accessor added here must be implemented
     * by every class that implements Db, or that class stops compiling.
     */
    fun syncRequestDao(): SyncRequestDao

    /** Closes the database; safe to call more than once. */
    fun closeConnection()
    /** Writes the write-ahead log into the database file. */
    fun checkpoint()
    /** The app's own tables. */
    fun tableNames(): List<String>
    /** Empties [tables]; returns how many were cleared. */
    fun clearTables(tables: List<String>): Int
}
