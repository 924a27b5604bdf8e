/*
 * Declares the Room database for the workshop's entity tables at schema version 67, with one
 * converter class for column types. Room generates the implementation of each abstract DAO getter,
 * and these getters satisfy the Db interface alongside a few maintenance helpers. The helpers
 * close the connection, flush the write-ahead log, list the app's own tables, empty chosen tables
 * and run suspending work in one transaction. buildAppDatabase is the entry point that opens the
 * "workshop.db" file with this class.
 */
package com.brarirex.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.withTransaction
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
import com.brarirex.data.entities.*

@Database(
    entities = [Order::class, OrderCounter::class, Transaction::class, FabricType::class, FabricColor::class, SizeItem::class,
        Tailor::class, Inspector::class, DesignItem::class, Customer::class, WorkCost::class, GarmentDesign::class,
        CustomerInstallment::class, RecurringExpense::class, CustomerPayment::class, TailorWage::class, OrderStageLog::class,
        OrderFabric::class, SewingAssignment::class, OrderWorkItem::class, MaterialStock::class, PurchaseInvoice::class,
        PurchaseItem::class, FinishedStock::class, FinishedSale::class, SupplierLedger::class, CustomerMeasurement::class,
        StockMovement::class, CuttingRecord::class, QcRecord::class, AttendanceRecord::class, Party::class, LedgerEntry::class,
        Document::class, Staff::class, JournalEntry::class, JournalLine::class, AuditLog::class, DomainEvent::class,
        SalaryPayment::class, BreakTime::class, SyncRequest::class, LanDevice::class, LanCommand::class, LanHubRow::class,
        OrderPhoto::class],
    version = 67, exportSchema = false,
)
/**
 * Registers the Uuid converters so entity fields of that type are stored as text columns.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase(), Db {
    // Each getter is abstract because Room's generated subclass supplies it, and the override
    // keyword ties it to the matching member of Db.
    abstract override fun masterDataDao(): MasterDataDao
    abstract override fun financeDao(): FinanceDao
    abstract override fun catalogDao(): CatalogDao
    abstract override fun customerMeasurementDao(): CustomerMeasurementDao
    abstract override fun orderCounterDao(): OrderCounterDao
    abstract override fun ledgerDao(): LedgerDao
    abstract override fun journalDao(): JournalDao
    abstract override fun domainEventDao(): DomainEventDao
    abstract override fun materialStockDao(): MaterialStockDao
    abstract override fun stockMovementDao(): StockMovementDao
    abstract override fun auditDao(): AuditDao
    abstract override fun customerInstallmentDao(): CustomerInstallmentDao
    abstract override fun recurringExpenseDao(): RecurringExpenseDao
    abstract override fun breakTimeDao(): BreakTimeDao
    abstract override fun tailorWageDao(): TailorWageDao
    abstract override fun cuttingRecordDao(): CuttingRecordDao
    abstract override fun qcRecordDao(): QcRecordDao
    abstract override fun finishedStockDao(): FinishedStockDao
    abstract override fun sewingAssignmentDao(): SewingAssignmentDao
    abstract override fun procurementDao(): ProcurementDao
    abstract override fun orderFabricDao(): OrderFabricDao
    abstract override fun salaryDao(): SalaryDao
    abstract override fun attendanceDao(): AttendanceDao
    abstract override fun customerPaymentDao(): CustomerPaymentDao
    abstract override fun documentDao(): DocumentDao
    abstract override fun lanDao(): LanDao
    abstract override fun orderDao(): OrderDao
    abstract override fun orderPhotoDao(): OrderPhotoDao
    abstract override fun orderStageLogDao(): OrderStageLogDao
    abstract override fun orderWorkItemDao(): OrderWorkItemDao
    abstract override fun supplierDao(): SupplierDao
    abstract override fun syncRequestDao(): SyncRequestDao
    override fun closeConnection() {
        // The isOpen check makes a second call do nothing more.
        if (isOpen) close()
    }
    override fun checkpoint() {
        openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
    }
    override fun tableNames(): List<String> {
        val out = mutableListOf<String>()
        // The filter drops SQLite's internal tables (names starting with sqlite_, such as
        // sqlite_sequence), android_metadata and Room's room_master_table, so only entity tables
        // are returned.
        openHelper.writableDatabase.query(
            "SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name NOT LIKE 'android_metadata' AND name NOT LIKE 'room_master_table'",
        ).use { c -> while (c.moveToNext()) out += c.getString(0) }
        return out
    }
    /** Clears rows and resets SQLite's auto-id counters; returns the number of tables cleared. */
    override fun clearTables(tables: List<String>): Int {
        // The count rises once per DELETE. For ["a","b"] it returns 2, and a name given twice
        // counts twice. If any DELETE throws, the transaction rolls back and the exception
        // propagates, so no count is returned.
        var n = 0
        runInTransaction {
            val db = openHelper.writableDatabase
            // Each name is wrapped in backticks so it is quoted as an identifier, but it is not
            // escaped beyond that.
            for (t in tables) { db.execSQL("DELETE FROM `$t`"); n++ }
            // Reset auto-id counters; failures are ignored
            runCatching {
                db.execSQL("DELETE FROM sqlite_sequence WHERE name IN (" +
                    tables.joinToString(",") { "'$it'" } + ")")
            }
        }
        return n
    }
    // Room's withTransaction keeps suspending DAO calls made inside block in one transaction, and
    // an exception thrown from block rolls all of them back.
    override suspend fun <T> atomic(block: suspend () -> T): T = withTransaction { block() }
}

/**
 * Opens the app's database file. No migrations are kept, so an installed database of another
 * version is dropped and created anew.
 */
fun buildAppDatabase(context: Context): AppDatabase =
    Room.databaseBuilder(context, AppDatabase::class.java, "workshop.db")
        .fallbackToDestructiveMigration(dropAllTables = true)
        .build()
