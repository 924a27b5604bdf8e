/*
 * Defines the SQLite schema behind the app's Room database and hands out its data-access objects.
 * A nested open delegate does four jobs: it creates all 46 tables and their indices on an empty
 * file, drops them when Room rebuilds the schema, prepares change tracking on each open, and
 * checks every live table against hard-coded column and index lists, stopping at the first
 * mismatch. The same 46 table names also feed the invalidation tracker and the clear-all routine.
 * The 32 DAO implementations are each built lazily on first request and are bound to this one
 * database instance.
 */
package com.brarirex.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.brarirex.data.dao.AttendanceDao
import com.brarirex.data.dao.AttendanceDao_Impl
import com.brarirex.data.dao.AuditDao
import com.brarirex.data.dao.AuditDao_Impl
import com.brarirex.data.dao.BreakTimeDao
import com.brarirex.data.dao.BreakTimeDao_Impl
import com.brarirex.data.dao.CatalogDao
import com.brarirex.data.dao.CatalogDao_Impl
import com.brarirex.data.dao.CustomerInstallmentDao
import com.brarirex.data.dao.CustomerInstallmentDao_Impl
import com.brarirex.data.dao.CustomerMeasurementDao
import com.brarirex.data.dao.CustomerMeasurementDao_Impl
import com.brarirex.data.dao.CustomerPaymentDao
import com.brarirex.data.dao.CustomerPaymentDao_Impl
import com.brarirex.data.dao.CuttingRecordDao
import com.brarirex.data.dao.CuttingRecordDao_Impl
import com.brarirex.data.dao.DocumentDao
import com.brarirex.data.dao.DocumentDao_Impl
import com.brarirex.data.dao.DomainEventDao
import com.brarirex.data.dao.DomainEventDao_Impl
import com.brarirex.data.dao.FinanceDao
import com.brarirex.data.dao.FinanceDao_Impl
import com.brarirex.data.dao.FinishedStockDao
import com.brarirex.data.dao.FinishedStockDao_Impl
import com.brarirex.data.dao.JournalDao
import com.brarirex.data.dao.JournalDao_Impl
import com.brarirex.data.dao.LanDao
import com.brarirex.data.dao.LanDao_Impl
import com.brarirex.data.dao.LedgerDao
import com.brarirex.data.dao.LedgerDao_Impl
import com.brarirex.data.dao.MasterDataDao
import com.brarirex.data.dao.MasterDataDao_Impl
import com.brarirex.data.dao.MaterialStockDao
import com.brarirex.data.dao.MaterialStockDao_Impl
import com.brarirex.data.dao.OrderCounterDao
import com.brarirex.data.dao.OrderCounterDao_Impl
import com.brarirex.data.dao.OrderDao
import com.brarirex.data.dao.OrderDao_Impl
import com.brarirex.data.dao.OrderFabricDao
import com.brarirex.data.dao.OrderFabricDao_Impl
import com.brarirex.data.dao.OrderPhotoDao
import com.brarirex.data.dao.OrderPhotoDao_Impl
import com.brarirex.data.dao.OrderStageLogDao
import com.brarirex.data.dao.OrderStageLogDao_Impl
import com.brarirex.data.dao.OrderWorkItemDao
import com.brarirex.data.dao.OrderWorkItemDao_Impl
import com.brarirex.data.dao.ProcurementDao
import com.brarirex.data.dao.ProcurementDao_Impl
import com.brarirex.data.dao.QcRecordDao
import com.brarirex.data.dao.QcRecordDao_Impl
import com.brarirex.data.dao.RecurringExpenseDao
import com.brarirex.data.dao.RecurringExpenseDao_Impl
import com.brarirex.data.dao.SalaryDao
import com.brarirex.data.dao.SalaryDao_Impl
import com.brarirex.data.dao.SewingAssignmentDao
import com.brarirex.data.dao.SewingAssignmentDao_Impl
import com.brarirex.data.dao.StockMovementDao
import com.brarirex.data.dao.StockMovementDao_Impl
import com.brarirex.data.dao.SupplierDao
import com.brarirex.data.dao.SupplierDao_Impl
import com.brarirex.data.dao.SyncRequestDao
import com.brarirex.data.dao.SyncRequestDao_Impl
import com.brarirex.data.dao.TailorWageDao
import com.brarirex.data.dao.TailorWageDao_Impl

import kotlin.reflect.KClass

/**
 * Concrete database class. Each DAO field wraps a lazily built implementation that receives this
 * instance, and createOpenDelegate supplies the schema at version 67. The overrides after the
 * delegate tell Room which tables to watch and clear, which type converters each DAO needs, and
 * that there are no auto-migrations. Adding a table means editing the CREATE statement, the drop
 * list, the validation block, the tracker list and the clear list together. If one is missed, that
 * table goes unvalidated, unobserved or uncleared.
 */
@Suppress("ktlint:standard:property-naming", "ktlint:standard:max-line-length")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's lazy uses synchronized initialization by default. If two threads ask for this DAO at
   * the same moment, only one OrderDao_Impl is built and both threads receive it. Nothing is built
   * until orderDao() is first called. The other 31 holders below follow the same pattern, each
   * bound to this database through the passed instance.
   */
  private val _orderDao: Lazy<OrderDao> = lazy {
    OrderDao_Impl(this)
  }

  private val _orderCounterDao: Lazy<OrderCounterDao> = lazy {
    OrderCounterDao_Impl(this)
  }

  private val _financeDao: Lazy<FinanceDao> = lazy {
    FinanceDao_Impl(this)
  }

  private val _masterDataDao: Lazy<MasterDataDao> = lazy {
    MasterDataDao_Impl(this)
  }

  private val _catalogDao: Lazy<CatalogDao> = lazy {
    CatalogDao_Impl(this)
  }

  private val _tailorWageDao: Lazy<TailorWageDao> = lazy {
    TailorWageDao_Impl(this)
  }

  private val _customerPaymentDao: Lazy<CustomerPaymentDao> = lazy {
    CustomerPaymentDao_Impl(this)
  }

  private val _customerInstallmentDao: Lazy<CustomerInstallmentDao> = lazy {
    CustomerInstallmentDao_Impl(this)
  }

  private val _recurringExpenseDao: Lazy<RecurringExpenseDao> = lazy {
    RecurringExpenseDao_Impl(this)
  }

  private val _orderStageLogDao: Lazy<OrderStageLogDao> = lazy {
    OrderStageLogDao_Impl(this)
  }

  private val _orderFabricDao: Lazy<OrderFabricDao> = lazy {
    OrderFabricDao_Impl(this)
  }

  private val _sewingAssignmentDao: Lazy<SewingAssignmentDao> = lazy {
    SewingAssignmentDao_Impl(this)
  }

  private val _orderWorkItemDao: Lazy<OrderWorkItemDao> = lazy {
    OrderWorkItemDao_Impl(this)
  }

  private val _materialStockDao: Lazy<MaterialStockDao> = lazy {
    MaterialStockDao_Impl(this)
  }

  private val _procurementDao: Lazy<ProcurementDao> = lazy {
    ProcurementDao_Impl(this)
  }

  private val _finishedStockDao: Lazy<FinishedStockDao> = lazy {
    FinishedStockDao_Impl(this)
  }

  private val _supplierDao: Lazy<SupplierDao> = lazy {
    SupplierDao_Impl(this)
  }

  private val _customerMeasurementDao: Lazy<CustomerMeasurementDao> = lazy {
    CustomerMeasurementDao_Impl(this)
  }

  private val _stockMovementDao: Lazy<StockMovementDao> = lazy {
    StockMovementDao_Impl(this)
  }

  private val _cuttingRecordDao: Lazy<CuttingRecordDao> = lazy {
    CuttingRecordDao_Impl(this)
  }

  private val _qcRecordDao: Lazy<QcRecordDao> = lazy {
    QcRecordDao_Impl(this)
  }

  private val _attendanceDao: Lazy<AttendanceDao> = lazy {
    AttendanceDao_Impl(this)
  }

  private val _ledgerDao: Lazy<LedgerDao> = lazy {
    LedgerDao_Impl(this)
  }

  private val _documentDao: Lazy<DocumentDao> = lazy {
    DocumentDao_Impl(this)
  }

  private val _journalDao: Lazy<JournalDao> = lazy {
    JournalDao_Impl(this)
  }

  private val _auditDao: Lazy<AuditDao> = lazy {
    AuditDao_Impl(this)
  }

  private val _domainEventDao: Lazy<DomainEventDao> = lazy {
    DomainEventDao_Impl(this)
  }

  private val _salaryDao: Lazy<SalaryDao> = lazy {
    SalaryDao_Impl(this)
  }

  private val _breakTimeDao: Lazy<BreakTimeDao> = lazy {
    BreakTimeDao_Impl(this)
  }

  private val _syncRequestDao: Lazy<SyncRequestDao> = lazy {
    SyncRequestDao_Impl(this)
  }

  private val _lanDao: Lazy<LanDao> = lazy {
    LanDao_Impl(this)
  }

  private val _orderPhotoDao: Lazy<OrderPhotoDao> = lazy {
    OrderPhotoDao_Impl(this)
  }

  /**
   * Room calls this while setting up the database. The delegate it returns is what Room uses to
   * create, drop, open, migrate and validate the file. The anonymous object holds no state of its
   * own, so each of its methods works only through the connection it is handed.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 67 is the schema version; Room compares it with the version stored in the file to decide
    // whether a migration must run. The first string is the identity hash, and createAllTables
    // writes the same text into room_master_table, so the two copies must stay identical. The
    // second string is a further hash that Room also accepts when it checks the stored value.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(67, "5a486433458cb92a68266169ec82f170", "58c77054f7d4fe9273ddc597e5e703f8") {
      // Runs when Room finds no schema to open: a new file, or one just emptied by dropAllTables.
      // Every statement uses IF NOT EXISTS, so a table or index that already exists is skipped
      // instead of raising an error. Each index is created right after its table because CREATE
      // INDEX needs the table in place. No table declares a foreign key, so the order of the
      // tables themselves carries no constraint.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The primary key is a TEXT id, so the caller supplies every key, and inserting a second
        // row with an existing id breaks the primary key. DEFAULT clauses such as fabricSource
        // 'NEW', workCostSource 'CREDIT' and the zero counters and dates let an insert that omits
        // those columns still satisfy NOT NULL. Only assignedTailor and assignedInspector may hold
        // NULL. fabricAmount is REAL, so it can hold fractions; the price and cost columns are
        // typed INTEGER.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `orders` (`id` TEXT NOT NULL, `orderCode` TEXT NOT NULL, `shortCode` TEXT NOT NULL, `designTitle` TEXT NOT NULL, `qty` INTEGER NOT NULL, `fabricType` TEXT NOT NULL, `fabricColor` TEXT NOT NULL, `size` TEXT NOT NULL, `fabricUnit` TEXT NOT NULL, `fabricAmount` REAL NOT NULL, `fabricSource` TEXT NOT NULL DEFAULT 'NEW', `fabricPrice` INTEGER NOT NULL, `workCost` INTEGER NOT NULL, `workCostSource` TEXT NOT NULL DEFAULT 'CREDIT', `workCostPayee` TEXT NOT NULL DEFAULT '', `sewingCost` INTEGER NOT NULL DEFAULT 0, `agreedPrice` INTEGER NOT NULL DEFAULT 0, `customerName` TEXT NOT NULL, `customerPhone` TEXT NOT NULL, `status` TEXT NOT NULL, `assignedTailor` TEXT, `assignedInspector` TEXT, `underSewCount` INTEGER NOT NULL, `doneSewCount` INTEGER NOT NULL, `deliveredQty` INTEGER NOT NULL DEFAULT 0, `reviewQty` INTEGER NOT NULL DEFAULT 0, `storedQty` INTEGER NOT NULL DEFAULT 0, `storedCost` INTEGER NOT NULL DEFAULT 0, `reviewed` INTEGER NOT NULL, `materialsConsumed` INTEGER NOT NULL DEFAULT 0, `stageChangedAt` INTEGER NOT NULL DEFAULT 0, `dueDate` INTEGER NOT NULL DEFAULT 0, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // id is the primary key but has no AUTOINCREMENT, so rows are addressed by whatever id the
        // caller writes. nextNumber has no default, so every insert must supply it.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `OrderCounter` (`id` INTEGER NOT NULL, `nextNumber` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // orderId is the only nullable column, so a transaction row can exist with no order
        // attached. category defaults to '', so inserts that leave it out still meet NOT NULL. The
        // table has no secondary index, so lookups by orderId or createdAt scan the whole table.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `finance_transactions` (`id` TEXT NOT NULL, `orderId` TEXT, `type` TEXT NOT NULL, `source` TEXT NOT NULL, `amount` INTEGER NOT NULL, `note` TEXT NOT NULL, `category` TEXT NOT NULL DEFAULT '', `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // With AUTOINCREMENT, SQLite gives each new row an id above any id ever used in this
        // table, even after the highest row is deleted, and it keeps that counter in
        // sqlite_sequence. season defaults to ''.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `fabric_types` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `season` TEXT NOT NULL DEFAULT '')")
        // Unique on title. If 'Cotton' is stored, inserting another 'Cotton' violates the index.
        // Comparison uses SQLite's default BINARY collation, so 'cotton' in lower case still
        // counts as a different title.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_fabric_types_title` ON `fabric_types` (`title`)")
        // hex is nullable, so a colour may be stored without one. title is required and is made
        // unique by the index that follows.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `fabric_colors` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `hex` TEXT)")
        // As with fabric types, a duplicate colour title is rejected by this index, not by any
        // check in code shown here.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_fabric_colors_title` ON `fabric_colors` (`title`)")
        // Holds only an id and a title; the next line makes the title unique, so a size label can
        // be stored only once.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sizes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL)")
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_sizes_title` ON `sizes` (`title`)")
        // code and name are required and phone is nullable. Uniqueness is enforced on code, not
        // name, so two tailors may share a name as long as their codes differ.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `tailors` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT)")
        // A second tailor with an existing code fails on this index; an existing name is allowed.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_tailors_code` ON `tailors` (`code`)")
        // Same layout and rules as tailors: code is unique, names may repeat, and phone may be
        // NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `inspectors` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT)")
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_inspectors_code` ON `inspectors` (`code`)")
        // code and category default to ''. Only title is unique, so several designs may share a
        // code, including the empty default.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `design_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `code` TEXT NOT NULL DEFAULT '', `category` TEXT NOT NULL DEFAULT '')")
        // Makes title the natural key of design_items; two rows with the same title cannot both
        // exist.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_design_items_title` ON `design_items` (`title`)")
        // phone is nullable and address defaults to ''. The unique index on the next line means a
        // customer is identified by name: a second customer with the same name cannot be added,
        // even with a different phone.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `customers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT, `address` TEXT NOT NULL DEFAULT '')")
        // Unique on name alone, so an insert with an existing name fails no matter what phone or
        // address it carries.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_customers_name` ON `customers` (`name`)")
        // price is a required INTEGER with no default, so every insert must supply it. title is
        // made unique by the next line.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `WorkCost` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `price` INTEGER NOT NULL)")
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_WorkCost_title` ON `WorkCost` (`title`)")
        // A bare id/title list with unique titles, like design_items but without code or category.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `GarmentDesign` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL)")
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_GarmentDesign_title` ON `GarmentDesign` (`title`)")
        // Rows name the customer by text, not by the customers id, and no foreign key links the
        // two tables. Renaming a customer therefore leaves these rows unchanged. note defaults to
        // ''.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `customer_installments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerName` TEXT NOT NULL, `amount` INTEGER NOT NULL, `dueDate` INTEGER NOT NULL, `note` TEXT NOT NULL DEFAULT '', `createdAt` INTEGER NOT NULL)")
        // A non-unique index, so many installments per customer name are allowed. It lets
        // filtering by customer avoid a full scan.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_customer_installments_customerName` ON `customer_installments` (`customerName`)")
        // A separate non-unique index on dueDate lets range queries over due dates use an index
        // instead of scanning every row.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_customer_installments_dueDate` ON `customer_installments` (`dueDate`)")
        // A row inserted without enabled and lastPostedYm gets enabled = 1 and lastPostedYm = 0;
        // category defaults to ''. dayOfMonth has no CHECK constraint, so the database accepts any
        // integer there, including 0 or 40.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `recurring_expenses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `amount` INTEGER NOT NULL, `dayOfMonth` INTEGER NOT NULL, `source` TEXT NOT NULL, `category` TEXT NOT NULL DEFAULT '', `enabled` INTEGER NOT NULL DEFAULT 1, `lastPostedYm` INTEGER NOT NULL DEFAULT 0, `createdAt` INTEGER NOT NULL)")
        // orderId is required here, unlike in finance_transactions. note has no default, so an
        // empty note must be written explicitly as ''.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `customer_payments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT NOT NULL, `customerName` TEXT NOT NULL, `amount` INTEGER NOT NULL, `source` TEXT NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Non-unique, so any number of payments can point at the same orderId, and listing one
        // order's payments uses the index.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_customer_payments_orderId` ON `customer_payments` (`orderId`)")
        // assignmentId defaults to 0, so rows inserted without it carry 0 rather than NULL.
        // settledAt is the only nullable column. settled is an INTEGER with no default, so every
        // insert must state it.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `tailor_wages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT NOT NULL, `orderCode` TEXT NOT NULL, `tailorLabel` TEXT NOT NULL, `amount` INTEGER NOT NULL, `assignmentId` INTEGER NOT NULL DEFAULT 0, `settled` INTEGER NOT NULL, `settledAt` INTEGER, `createdAt` INTEGER NOT NULL)")
        // Indexed by orderId only. Queries by tailorLabel or settled are not served by an index
        // and scan the table.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_tailor_wages_orderId` ON `tailor_wages` (`orderId`)")
        // Each row holds fromStatus and toStatus as text, plus a timestamp in at. user and role
        // default to '', so inserts that omit them stay valid.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `order_stage_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT NOT NULL, `orderCode` TEXT NOT NULL, `fromStatus` TEXT NOT NULL, `toStatus` TEXT NOT NULL, `at` INTEGER NOT NULL, `user` TEXT NOT NULL DEFAULT '', `role` TEXT NOT NULL DEFAULT '')")
        // Lets a single order's stage history be read without a full scan; several rows per order
        // are allowed.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_order_stage_logs_orderId` ON `order_stage_logs` (`orderId`)")
        // amount is REAL and price is INTEGER, matching the fabricAmount and fabricPrice typing on
        // orders. Rows are tied to orders only through the orderId text with no foreign key, so
        // deleting an order does not remove these rows.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `order_fabrics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT NOT NULL, `fabricType` TEXT NOT NULL, `fabricColor` TEXT NOT NULL, `fabricUnit` TEXT NOT NULL, `amount` REAL NOT NULL, `price` INTEGER NOT NULL, `source` TEXT NOT NULL)")
        // Non-unique per-order index, so one order may list several fabrics.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_order_fabrics_orderId` ON `order_fabrics` (`orderId`)")
        // doneAt is the only nullable column, and quality defaults to ''. qty, unitWage and status
        // are required and have no defaults.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sewing_assignments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT NOT NULL, `orderCode` TEXT NOT NULL, `tailorLabel` TEXT NOT NULL, `qty` INTEGER NOT NULL, `unitWage` INTEGER NOT NULL, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `doneAt` INTEGER, `quality` TEXT NOT NULL DEFAULT '')")
        // Per-order lookup index; an order may carry several assignments.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_sewing_assignments_orderId` ON `sewing_assignments` (`orderId`)")
        // A plain list of titled prices per order. price is a required INTEGER with no default.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `order_work_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT NOT NULL, `title` TEXT NOT NULL, `price` INTEGER NOT NULL)")
        // Non-unique, so one order can hold several work items, including repeated titles.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_order_work_items_orderId` ON `order_work_items` (`orderId`)")
        // amount, avgPrice and minLevel are REAL, so quantities and averages can be fractional.
        // avgPrice and minLevel default to 0, and updatedAt is required.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `material_stock` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `unit` TEXT NOT NULL, `amount` REAL NOT NULL, `avgPrice` REAL NOT NULL DEFAULT 0, `minLevel` REAL NOT NULL DEFAULT 0, `updatedAt` INTEGER NOT NULL)")
        // The unique rule covers the pair, not each column. ('Thread','m') and ('Thread','kg') can
        // coexist, but a second ('Thread','m') is rejected, so each material has at most one row
        // per unit.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_material_stock_name_unit` ON `material_stock` (`name`, `unit`)")
        // The TEXT primary key is supplied by the caller. code has no index, so nothing in the
        // schema stops two invoices sharing a code.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `purchase_invoices` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `supplier` TEXT NOT NULL, `note` TEXT NOT NULL, `total` INTEGER NOT NULL, `paySource` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Rows link to invoices through the invoiceId text with no foreign key. qty is REAL, while
        // unitPrice and total are INTEGER, and perPack defaults to 0. The database does not check
        // that total equals qty times unitPrice.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `purchase_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `invoiceId` TEXT NOT NULL, `name` TEXT NOT NULL, `unit` TEXT NOT NULL, `qty` REAL NOT NULL, `unitPrice` INTEGER NOT NULL, `total` INTEGER NOT NULL, `perPack` INTEGER NOT NULL DEFAULT 0)")
        // Lets all items of one invoice be fetched through the index; many items may share an
        // invoiceId.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_purchase_items_invoiceId` ON `purchase_items` (`invoiceId`)")
        // avgCost, totalValue and photoFile default to 0, 0 and ''. So a row can be created by
        // supplying only name, size, qty and updatedAt.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `finished_stock` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `size` TEXT NOT NULL, `qty` INTEGER NOT NULL, `avgCost` INTEGER NOT NULL DEFAULT 0, `totalValue` INTEGER NOT NULL DEFAULT 0, `photoFile` TEXT NOT NULL DEFAULT '', `updatedAt` INTEGER NOT NULL)")
        // Unique on the pair, as with material stock: one row per name and size. ('Shirt','M') and
        // ('Shirt','L') are separate rows, but a second ('Shirt','M') fails.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_finished_stock_name_size` ON `finished_stock` (`name`, `size`)")
        // The TEXT key is supplied by the caller. discount and returnedQty default to 0. The
        // schema does not tie total, unitPrice, qty and discount together, and it does not check
        // returnedQty against qty.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `finished_sales` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `productName` TEXT NOT NULL, `size` TEXT NOT NULL, `qty` INTEGER NOT NULL, `unitPrice` INTEGER NOT NULL, `total` INTEGER NOT NULL, `cost` INTEGER NOT NULL, `customerName` TEXT NOT NULL, `discount` INTEGER NOT NULL DEFAULT 0, `returnedQty` INTEGER NOT NULL DEFAULT 0, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Keyed by a TEXT id and indexed by supplier on the next line. It uses a single INTEGER
        // amount plus a separate type text, whereas ledger_entries splits debit and credit into
        // two columns.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `supplier_ledger` (`id` TEXT NOT NULL, `supplier` TEXT NOT NULL, `amount` INTEGER NOT NULL, `type` TEXT NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Non-unique, so every movement for one supplier can be read through this index.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_supplier_ledger_supplier` ON `supplier_ledger` (`supplier`)")
        // Refers to a customer by the integer customerId, not by name as customer_installments
        // does. Each label/value pair is its own row, and both are stored as TEXT.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `customer_measurements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` INTEGER NOT NULL, `label` TEXT NOT NULL, `value` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL)")
        // Lets all measurements for one customer be read without scanning the table.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_customer_measurements_customerId` ON `customer_measurements` (`customerId`)")
        // delta is REAL with no sign restriction, so both positive and negative movements are
        // accepted. reason and note are required text with no defaults.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `stock_movements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `unit` TEXT NOT NULL, `delta` REAL NOT NULL, `reason` TEXT NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Indexed by name alone, whereas material_stock is keyed on name and unit together, so a
        // filter on unit is applied after the index lookup.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_stock_movements_name` ON `stock_movements` (`name`)")
        // The TEXT key is supplied by the caller. pieces is an INTEGER, and waste is stored as
        // TEXT rather than as a number.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `cutting_records` (`id` TEXT NOT NULL, `orderId` TEXT NOT NULL, `orderCode` TEXT NOT NULL, `cutter` TEXT NOT NULL, `pieces` INTEGER NOT NULL, `waste` TEXT NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Per-order index; an order may have several cutting records.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_cutting_records_orderId` ON `cutting_records` (`orderId`)")
        // TEXT key. tailor defaults to '', so inserts without a tailor still satisfy NOT NULL.
        // result and problem are free text with no defaults.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `qc_records` (`id` TEXT NOT NULL, `orderId` TEXT NOT NULL, `orderCode` TEXT NOT NULL, `inspector` TEXT NOT NULL, `result` TEXT NOT NULL, `problem` TEXT NOT NULL, `note` TEXT NOT NULL, `tailor` TEXT NOT NULL DEFAULT '', `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Per-order index over quality-check rows, allowing several per order.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_qc_records_orderId` ON `qc_records` (`orderId`)")
        // checkIn is required and checkOut is nullable, so a row can be written with checkIn alone
        // and checkOut filled in later. Nothing in the schema prevents two rows for the same
        // employee with no checkOut.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `attendance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `employee` TEXT NOT NULL, `checkIn` INTEGER NOT NULL, `checkOut` INTEGER, `createdAt` INTEGER NOT NULL)")
        // Non-unique index, so an employee can have many attendance rows, one per check-in.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_attendance_employee` ON `attendance` (`employee`)")
        // phone and note are NOT NULL with no defaults, so callers must pass '' rather than leave
        // them out.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `parties` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `phone` TEXT NOT NULL, `note` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Unique on the (type, name) pair. The same name can appear once for each type but not
        // twice under one type.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_parties_type_name` ON `parties` (`type`, `name`)")
        // debit and credit are separate required INTEGER columns, so a row carrying only a debit
        // still has to write a credit value, such as 0. refType and refId are text references with
        // no foreign key behind them.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ledger_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `partyType` TEXT NOT NULL, `partyName` TEXT NOT NULL, `debit` INTEGER NOT NULL, `credit` INTEGER NOT NULL, `refType` TEXT NOT NULL, `refId` TEXT NOT NULL, `note` TEXT NOT NULL, `at` INTEGER NOT NULL)")
        // A two-column index serves filters on partyType alone or on partyType plus partyName. It
        // does not help a filter on partyName alone, because SQLite uses an index only from its
        // leftmost column.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_ledger_entries_partyType_partyName` ON `ledger_entries` (`partyType`, `partyName`)")
        // number is required text; the next line makes it unique. partyName is plain text, not a
        // reference to parties.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `documents` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `type` TEXT NOT NULL, `partyName` TEXT NOT NULL, `amount` INTEGER NOT NULL, `refId` TEXT NOT NULL, `note` TEXT NOT NULL, `at` INTEGER NOT NULL)")
        // number is unique across every document type, so the same number cannot be reused even
        // for a different type.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_documents_number` ON `documents` (`number`)")
        // Non-unique, so many documents share each type and can be listed by type through this
        // index.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_documents_type` ON `documents` (`type`)")
        // name is unique, and monthlySalary defaults to 0 when omitted.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `staff` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `role` TEXT NOT NULL, `monthlySalary` INTEGER NOT NULL DEFAULT 0, `createdAt` INTEGER NOT NULL)")
        // A second staff row with an existing name is rejected by this index.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_staff_name` ON `staff` (`name`)")
        // Header rows. journal_lines refers to them through entryId with no foreign key, so
        // deleting a header leaves its lines in place.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `journal_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `memo` TEXT NOT NULL, `refType` TEXT NOT NULL, `refId` TEXT NOT NULL, `at` INTEGER NOT NULL)")
        // Each line carries one account with a debit and a credit. The schema does not require an
        // entry's lines to balance: a 1000 debit line with a 900 credit line is accepted.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `journal_lines` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entryId` INTEGER NOT NULL, `account` TEXT NOT NULL, `debit` INTEGER NOT NULL, `credit` INTEGER NOT NULL)")
        // Lets all lines of one entry be fetched by entryId without a full scan.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_journal_lines_entryId` ON `journal_lines` (`entryId`)")
        // A separate index on account lets all lines posted to one account be found without
        // scanning every entry.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_journal_lines_account` ON `journal_lines` (`account`)")
        // All columns are required, and none has a default.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `audit_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT NOT NULL, `role` TEXT NOT NULL, `action` TEXT NOT NULL, `detail` TEXT NOT NULL, `at` INTEGER NOT NULL)")
        // Indexed by the at timestamp, so time-ordered or time-ranged reads of the log can use the
        // index.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_audit_log_at` ON `audit_log` (`at`)")
        // processedAt is the only nullable column. payload is free TEXT, so its structure is
        // entirely up to the code that writes and reads it.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `domain_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `aggregate` TEXT NOT NULL, `aggregateId` TEXT NOT NULL, `payload` TEXT NOT NULL, `user` TEXT NOT NULL, `role` TEXT NOT NULL, `at` INTEGER NOT NULL, `processedAt` INTEGER)")
        // Indexed by at for reading events in time order.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_domain_events_at` ON `domain_events` (`at`)")
        // SQLite stores NULL values in an index too, so rows whose processedAt is NULL can be
        // found through this index as well as rows with a timestamp.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_domain_events_processedAt` ON `domain_events` (`processedAt`)")
        // A composite index that serves lookups by aggregate alone or by aggregate plus
        // aggregateId, but not by aggregateId alone.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_domain_events_aggregate_aggregateId` ON `domain_events` (`aggregate`, `aggregateId`)")
        // periodKey and periodLabel are both required text. Nothing in the schema prevents two
        // payments for the same employee and periodKey.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `salary_payments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `employee` TEXT NOT NULL, `amount` INTEGER NOT NULL, `periodKey` TEXT NOT NULL, `periodLabel` TEXT NOT NULL, `source` TEXT NOT NULL, `note` TEXT NOT NULL, `at` INTEGER NOT NULL)")
        // Non-unique per-employee index over salary payments.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_salary_payments_employee` ON `salary_payments` (`employee`)")
        // Index on at for reading payments by time range.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_salary_payments_at` ON `salary_payments` (`at`)")
        // hour and minute are separate integers with no CHECK constraint, so a row holding 25 and
        // 70 is accepted. Unlike recurring_expenses, enabled has no default here.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `break_times` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        // protocol defaults to 1. decidedAt, clientKey, clientAt, receivedAt and deviceId may all
        // be NULL. refId is INTEGER here, while the refId columns in ledger_entries and documents
        // are TEXT.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sync_requests` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceName` TEXT NOT NULL, `worker` TEXT NOT NULL, `type` TEXT NOT NULL, `summary` TEXT NOT NULL, `refId` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `note` TEXT NOT NULL, `status` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `decidedAt` INTEGER, `decidedNote` TEXT NOT NULL, `clientKey` TEXT, `clientAt` INTEGER, `receivedAt` INTEGER, `deviceId` TEXT, `protocol` INTEGER NOT NULL DEFAULT 1)")
        // Non-unique, so rows can be filtered by status without a full scan.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_sync_requests_status` ON `sync_requests` (`status`)")
        // Unique on clientKey, but SQLite treats NULLs as distinct in unique indexes. Any number
        // of rows may have a NULL clientKey, while a second row with the same non-null key is
        // rejected.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_requests_clientKey` ON `sync_requests` (`clientKey`)")
        // Keyed by the caller-supplied deviceId text. lastSeenAt and revokedAt are nullable.
        // platform, personLabel, lastIp and appVersion default to '', while keyB64 is required
        // with no default.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `lan_devices` (`deviceId` TEXT NOT NULL, `name` TEXT NOT NULL, `platform` TEXT NOT NULL DEFAULT '', `role` TEXT NOT NULL, `personLabel` TEXT NOT NULL DEFAULT '', `keyB64` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastSeenAt` INTEGER, `lastIp` TEXT NOT NULL DEFAULT '', `appVersion` TEXT NOT NULL DEFAULT '', `revokedAt` INTEGER, PRIMARY KEY(`deviceId`))")
        // Keyed by clientKey, so recording the same key a second time breaks the primary key.
        // result defaults to ''.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `lan_commands` (`clientKey` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `type` TEXT NOT NULL, `status` TEXT NOT NULL, `result` TEXT NOT NULL DEFAULT '', `at` INTEGER NOT NULL, PRIMARY KEY(`clientKey`))")
        // An INTEGER id with no AUTOINCREMENT, so rows sit at whatever id the caller writes.
        // legacyV1 defaults to 'AUTO', and lastV1At may be NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `lan_hub` (`id` INTEGER NOT NULL, `hubId` TEXT NOT NULL, `hubName` TEXT NOT NULL DEFAULT '', `machine` TEXT NOT NULL DEFAULT '', `legacyV1` TEXT NOT NULL DEFAULT 'AUTO', `lastV1At` INTEGER, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Stores a fileName per photo rather than image data. Rows link to orders through the
        // orderId and orderCode text, and note defaults to ''.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `order_photos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT NOT NULL, `orderCode` TEXT NOT NULL, `fileName` TEXT NOT NULL, `note` TEXT NOT NULL DEFAULT '', `createdAt` INTEGER NOT NULL)")
        // Per-order index; an order may have many photos.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_order_photos_orderId` ON `order_photos` (`orderId`)")
        // Room's bookkeeping table. It is absent from the drop, tracker and clear lists, so those
        // routines never touch it.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites the row with this fixed id, so repeated runs still leave a
        // single row. The hash written must be the same text as the identity hash given to the
        // delegate.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5a486433458cb92a68266169ec82f170')")
      }

      // Drops the same 46 tables that createAllTables creates. SQLite removes a table's indices
      // along with the table, so no separate DROP INDEX is needed. room_master_table is not
      // dropped here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        // IF EXISTS keeps the drop from failing when a table was never created, for example on a
        // partly built file.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `orders`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `OrderCounter`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `finance_transactions`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `fabric_types`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `fabric_colors`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `sizes`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `tailors`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `inspectors`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `design_items`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `customers`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `WorkCost`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `GarmentDesign`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `customer_installments`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `recurring_expenses`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `customer_payments`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `tailor_wages`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `order_stage_logs`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `order_fabrics`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `sewing_assignments`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `order_work_items`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `material_stock`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `purchase_invoices`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `purchase_items`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `finished_stock`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `finished_sales`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `supplier_ledger`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `customer_measurements`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `stock_movements`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `cutting_records`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `qc_records`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `attendance`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `parties`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ledger_entries`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `documents`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `staff`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `journal_entries`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `journal_lines`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `audit_log`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `domain_events`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `salary_payments`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `break_times`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `sync_requests`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `lan_devices`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `lan_commands`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `lan_hub`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `order_photos`")
      }

      // Runs on every open. It prepares the invalidation tracker on this connection, so writes to
      // the tables listed in createInvalidationTracker reach observers.
      public override fun onOpen(connection: SQLiteConnection) {
        // This must happen on open rather than only at creation, because tracking is set up per
        // connection and is not stored in the schema.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration. It removes full-text-search sync triggers so migration steps
      // can change tables freely; the shadow-table map in createInvalidationTracker is empty.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // For each table, builds the expected TableInfo from hard-coded column and index lists,
      // reads the live one from SQLite, and compares the two. The first table that differs returns
      // a failed result carrying both descriptions, and later tables are not checked. Only when
      // all 46 match does the method reach the success result at its end.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // The map keys repeat the column names. The Column arguments are: name, declared type, NOT
        // NULL flag, primary-key position (1 for the key column, 0 otherwise), default value as
        // SQL text or null, and where the description came from.
        val _columnsOrders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Position 1 marks id as the sole primary-key column; every other column passes 0.
        _columnsOrders.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("orderCode", TableInfo.Column("orderCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("shortCode", TableInfo.Column("shortCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("designTitle", TableInfo.Column("designTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("qty", TableInfo.Column("qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("fabricType", TableInfo.Column("fabricType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("fabricColor", TableInfo.Column("fabricColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("size", TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("fabricUnit", TableInfo.Column("fabricUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("fabricAmount", TableInfo.Column("fabricAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Defaults are kept as SQL literal text, quotes included. 'NEW' here corresponds to
        // DEFAULT 'NEW' in the CREATE statement, and numeric defaults such as 0 are written
        // without quotes. The two places must be changed together.
        _columnsOrders.put("fabricSource", TableInfo.Column("fabricSource", "TEXT", true, 0, "'NEW'", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("fabricPrice", TableInfo.Column("fabricPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("workCost", TableInfo.Column("workCost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("workCostSource", TableInfo.Column("workCostSource", "TEXT", true, 0, "'CREDIT'", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("workCostPayee", TableInfo.Column("workCostPayee", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("sewingCost", TableInfo.Column("sewingCost", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("agreedPrice", TableInfo.Column("agreedPrice", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("customerName", TableInfo.Column("customerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("customerPhone", TableInfo.Column("customerPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // false marks the column as nullable, matching the missing NOT NULL on assignedTailor in
        // the CREATE statement.
        _columnsOrders.put("assignedTailor", TableInfo.Column("assignedTailor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("assignedInspector", TableInfo.Column("assignedInspector", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("underSewCount", TableInfo.Column("underSewCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("doneSewCount", TableInfo.Column("doneSewCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("deliveredQty", TableInfo.Column("deliveredQty", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("reviewQty", TableInfo.Column("reviewQty", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("storedQty", TableInfo.Column("storedQty", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("storedCost", TableInfo.Column("storedCost", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("reviewed", TableInfo.Column("reviewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("materialsConsumed", TableInfo.Column("materialsConsumed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("stageChangedAt", TableInfo.Column("stageChangedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("dueDate", TableInfo.Column("dueDate", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrders.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Every table leaves this set empty, because no CREATE statement declares a foreign key.
        val _foreignKeysOrders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // orders has no secondary index, so the expected index set is empty.
        val _indicesOrders: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOrders: TableInfo = TableInfo("orders", _columnsOrders, _foreignKeysOrders, _indicesOrders)
        // TableInfo.read queries SQLite for the table's actual columns and indices. The result
        // therefore reflects the file on disk, not the entity definition.
        val _existingOrders: TableInfo = TableInfo.read(connection, "orders")
        // Equality covers the table name, columns and indices. For example, a file whose orders
        // table lacks dueDate yields a Found description without that column and fails here.
        if (!_infoOrders.equals(_existingOrders)) {
          // trimMargin strips the leading bars. The message is the table name with its entity
          // class, then " Expected:" with the expected description, then " Found:" with the live
          // one, and Room reports this text when validation fails.
          return RoomOpenDelegate.ValidationResult(false, """
              |orders(com.brarirex.data.entities.Order).
              | Expected:
              |""".trimMargin() + _infoOrders + """
              |
              | Found:
              |""".trimMargin() + _existingOrders)
        }
        // Both columns are required, id sits at primary-key position 1, and the table has no
        // indices to compare.
        val _columnsOrderCounter: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOrderCounter.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderCounter.put("nextNumber", TableInfo.Column("nextNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOrderCounter: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOrderCounter: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoOrderCounter: TableInfo = TableInfo("OrderCounter", _columnsOrderCounter, _foreignKeysOrderCounter, _indicesOrderCounter)
        val _existingOrderCounter: TableInfo = TableInfo.read(connection, "OrderCounter")
        if (!_infoOrderCounter.equals(_existingOrderCounter)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |OrderCounter(com.brarirex.data.entities.OrderCounter).
              | Expected:
              |""".trimMargin() + _infoOrderCounter + """
              |
              | Found:
              |""".trimMargin() + _existingOrderCounter)
        }
        // orderId is the only column passed false for NOT NULL, and category carries the ''
        // default, mirroring the CREATE statement.
        val _columnsFinanceTransactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFinanceTransactions.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinanceTransactions.put("orderId", TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinanceTransactions.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinanceTransactions.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinanceTransactions.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinanceTransactions.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinanceTransactions.put("category", TableInfo.Column("category", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsFinanceTransactions.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFinanceTransactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFinanceTransactions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFinanceTransactions: TableInfo = TableInfo("finance_transactions", _columnsFinanceTransactions, _foreignKeysFinanceTransactions, _indicesFinanceTransactions)
        val _existingFinanceTransactions: TableInfo = TableInfo.read(connection, "finance_transactions")
        if (!_infoFinanceTransactions.equals(_existingFinanceTransactions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |finance_transactions(com.brarirex.data.entities.Transaction).
              | Expected:
              |""".trimMargin() + _infoFinanceTransactions + """
              |
              | Found:
              |""".trimMargin() + _existingFinanceTransactions)
        }
        // season carries the "''" default text, and the table has one expected index.
        val _columnsFabricTypes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFabricTypes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFabricTypes.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFabricTypes.put("season", TableInfo.Column("season", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFabricTypes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFabricTypes: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are the name, a unique flag, the column list and one sort order per
        // column. true must agree with CREATE UNIQUE INDEX; a plain index of the same name would
        // not match.
        _indicesFabricTypes.add(TableInfo.Index("index_fabric_types_title", true, listOf("title"), listOf("ASC")))
        val _infoFabricTypes: TableInfo = TableInfo("fabric_types", _columnsFabricTypes, _foreignKeysFabricTypes, _indicesFabricTypes)
        val _existingFabricTypes: TableInfo = TableInfo.read(connection, "fabric_types")
        if (!_infoFabricTypes.equals(_existingFabricTypes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |fabric_types(com.brarirex.data.entities.FabricType).
              | Expected:
              |""".trimMargin() + _infoFabricTypes + """
              |
              | Found:
              |""".trimMargin() + _existingFabricTypes)
        }
        // hex is passed false for NOT NULL, the only nullable column in this table.
        val _columnsFabricColors: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFabricColors.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFabricColors.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFabricColors.put("hex", TableInfo.Column("hex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFabricColors: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFabricColors: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFabricColors.add(TableInfo.Index("index_fabric_colors_title", true, listOf("title"), listOf("ASC")))
        val _infoFabricColors: TableInfo = TableInfo("fabric_colors", _columnsFabricColors, _foreignKeysFabricColors, _indicesFabricColors)
        val _existingFabricColors: TableInfo = TableInfo.read(connection, "fabric_colors")
        if (!_infoFabricColors.equals(_existingFabricColors)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |fabric_colors(com.brarirex.data.entities.FabricColor).
              | Expected:
              |""".trimMargin() + _infoFabricColors + """
              |
              | Found:
              |""".trimMargin() + _existingFabricColors)
        }
        // The smallest block: two required columns and one unique index.
        val _columnsSizes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSizes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSizes.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSizes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSizes: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSizes.add(TableInfo.Index("index_sizes_title", true, listOf("title"), listOf("ASC")))
        val _infoSizes: TableInfo = TableInfo("sizes", _columnsSizes, _foreignKeysSizes, _indicesSizes)
        val _existingSizes: TableInfo = TableInfo.read(connection, "sizes")
        if (!_infoSizes.equals(_existingSizes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sizes(com.brarirex.data.entities.SizeItem).
              | Expected:
              |""".trimMargin() + _infoSizes + """
              |
              | Found:
              |""".trimMargin() + _existingSizes)
        }
        // phone is nullable. The expected unique index is on code, not name.
        val _columnsTailors: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTailors.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTailors.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTailors.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTailors.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTailors: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTailors: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTailors.add(TableInfo.Index("index_tailors_code", true, listOf("code"), listOf("ASC")))
        val _infoTailors: TableInfo = TableInfo("tailors", _columnsTailors, _foreignKeysTailors, _indicesTailors)
        val _existingTailors: TableInfo = TableInfo.read(connection, "tailors")
        if (!_infoTailors.equals(_existingTailors)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tailors(com.brarirex.data.entities.Tailor).
              | Expected:
              |""".trimMargin() + _infoTailors + """
              |
              | Found:
              |""".trimMargin() + _existingTailors)
        }
        // Identical in shape to the tailors block, except for the table and index names.
        val _columnsInspectors: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInspectors.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInspectors.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInspectors.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInspectors.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInspectors: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInspectors: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesInspectors.add(TableInfo.Index("index_inspectors_code", true, listOf("code"), listOf("ASC")))
        val _infoInspectors: TableInfo = TableInfo("inspectors", _columnsInspectors, _foreignKeysInspectors, _indicesInspectors)
        val _existingInspectors: TableInfo = TableInfo.read(connection, "inspectors")
        if (!_infoInspectors.equals(_existingInspectors)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |inspectors(com.brarirex.data.entities.Inspector).
              | Expected:
              |""".trimMargin() + _infoInspectors + """
              |
              | Found:
              |""".trimMargin() + _existingInspectors)
        }
        // code and category both expect the '' default text.
        val _columnsDesignItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDesignItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDesignItems.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDesignItems.put("code", TableInfo.Column("code", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsDesignItems.put("category", TableInfo.Column("category", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDesignItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDesignItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDesignItems.add(TableInfo.Index("index_design_items_title", true, listOf("title"), listOf("ASC")))
        val _infoDesignItems: TableInfo = TableInfo("design_items", _columnsDesignItems, _foreignKeysDesignItems, _indicesDesignItems)
        val _existingDesignItems: TableInfo = TableInfo.read(connection, "design_items")
        if (!_infoDesignItems.equals(_existingDesignItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |design_items(com.brarirex.data.entities.DesignItem).
              | Expected:
              |""".trimMargin() + _infoDesignItems + """
              |
              | Found:
              |""".trimMargin() + _existingDesignItems)
        }
        // address expects a '' default and phone is nullable. The unique index is on name.
        val _columnsCustomers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCustomers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("address", TableInfo.Column("address", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCustomers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCustomers: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCustomers.add(TableInfo.Index("index_customers_name", true, listOf("name"), listOf("ASC")))
        val _infoCustomers: TableInfo = TableInfo("customers", _columnsCustomers, _foreignKeysCustomers, _indicesCustomers)
        val _existingCustomers: TableInfo = TableInfo.read(connection, "customers")
        if (!_infoCustomers.equals(_existingCustomers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |customers(com.brarirex.data.entities.Customer).
              | Expected:
              |""".trimMargin() + _infoCustomers + """
              |
              | Found:
              |""".trimMargin() + _existingCustomers)
        }
        // price is required with no default, and the unique index is on title.
        val _columnsWorkCost: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWorkCost.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkCost.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWorkCost.put("price", TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWorkCost: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWorkCost: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesWorkCost.add(TableInfo.Index("index_WorkCost_title", true, listOf("title"), listOf("ASC")))
        val _infoWorkCost: TableInfo = TableInfo("WorkCost", _columnsWorkCost, _foreignKeysWorkCost, _indicesWorkCost)
        val _existingWorkCost: TableInfo = TableInfo.read(connection, "WorkCost")
        if (!_infoWorkCost.equals(_existingWorkCost)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |WorkCost(com.brarirex.data.entities.WorkCost).
              | Expected:
              |""".trimMargin() + _infoWorkCost + """
              |
              | Found:
              |""".trimMargin() + _existingWorkCost)
        }
        // Two required columns and a unique title index.
        val _columnsGarmentDesign: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGarmentDesign.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGarmentDesign.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGarmentDesign: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGarmentDesign: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesGarmentDesign.add(TableInfo.Index("index_GarmentDesign_title", true, listOf("title"), listOf("ASC")))
        val _infoGarmentDesign: TableInfo = TableInfo("GarmentDesign", _columnsGarmentDesign, _foreignKeysGarmentDesign, _indicesGarmentDesign)
        val _existingGarmentDesign: TableInfo = TableInfo.read(connection, "GarmentDesign")
        if (!_infoGarmentDesign.equals(_existingGarmentDesign)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |GarmentDesign(com.brarirex.data.entities.GarmentDesign).
              | Expected:
              |""".trimMargin() + _infoGarmentDesign + """
              |
              | Found:
              |""".trimMargin() + _existingGarmentDesign)
        }
        // No unique index here: both expected indices are non-unique.
        val _columnsCustomerInstallments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCustomerInstallments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerInstallments.put("customerName", TableInfo.Column("customerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerInstallments.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerInstallments.put("dueDate", TableInfo.Column("dueDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerInstallments.put("note", TableInfo.Column("note", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerInstallments.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCustomerInstallments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCustomerInstallments: MutableSet<TableInfo.Index> = mutableSetOf()
        // false marks this index as non-unique. Both indices must exist in the live table for the
        // comparison to pass.
        _indicesCustomerInstallments.add(TableInfo.Index("index_customer_installments_customerName", false, listOf("customerName"), listOf("ASC")))
        _indicesCustomerInstallments.add(TableInfo.Index("index_customer_installments_dueDate", false, listOf("dueDate"), listOf("ASC")))
        val _infoCustomerInstallments: TableInfo = TableInfo("customer_installments", _columnsCustomerInstallments, _foreignKeysCustomerInstallments,
            _indicesCustomerInstallments)
        val _existingCustomerInstallments: TableInfo = TableInfo.read(connection, "customer_installments")
        if (!_infoCustomerInstallments.equals(_existingCustomerInstallments)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |customer_installments(com.brarirex.data.entities.CustomerInstallment).
              | Expected:
              |""".trimMargin() + _infoCustomerInstallments + """
              |
              | Found:
              |""".trimMargin() + _existingCustomerInstallments)
        }
        // The defaults for enabled and lastPostedYm are the unquoted texts 1 and 0, matching the
        // numeric DEFAULT clauses. No index is expected.
        val _columnsRecurringExpenses: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecurringExpenses.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecurringExpenses.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecurringExpenses.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecurringExpenses.put("dayOfMonth", TableInfo.Column("dayOfMonth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecurringExpenses.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecurringExpenses.put("category", TableInfo.Column("category", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsRecurringExpenses.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        _columnsRecurringExpenses.put("lastPostedYm", TableInfo.Column("lastPostedYm", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsRecurringExpenses.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecurringExpenses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecurringExpenses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecurringExpenses: TableInfo = TableInfo("recurring_expenses", _columnsRecurringExpenses, _foreignKeysRecurringExpenses,
            _indicesRecurringExpenses)
        val _existingRecurringExpenses: TableInfo = TableInfo.read(connection, "recurring_expenses")
        if (!_infoRecurringExpenses.equals(_existingRecurringExpenses)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |recurring_expenses(com.brarirex.data.entities.RecurringExpense).
              | Expected:
              |""".trimMargin() + _infoRecurringExpenses + """
              |
              | Found:
              |""".trimMargin() + _existingRecurringExpenses)
        }
        // orderId is required and has a non-unique index. No column has a default.
        val _columnsCustomerPayments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCustomerPayments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerPayments.put("orderId", TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerPayments.put("customerName", TableInfo.Column("customerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerPayments.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerPayments.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerPayments.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerPayments.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCustomerPayments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCustomerPayments: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCustomerPayments.add(TableInfo.Index("index_customer_payments_orderId", false, listOf("orderId"), listOf("ASC")))
        val _infoCustomerPayments: TableInfo = TableInfo("customer_payments", _columnsCustomerPayments, _foreignKeysCustomerPayments, _indicesCustomerPayments)
        val _existingCustomerPayments: TableInfo = TableInfo.read(connection, "customer_payments")
        if (!_infoCustomerPayments.equals(_existingCustomerPayments)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |customer_payments(com.brarirex.data.entities.CustomerPayment).
              | Expected:
              |""".trimMargin() + _infoCustomerPayments + """
              |
              | Found:
              |""".trimMargin() + _existingCustomerPayments)
        }
        // assignmentId expects the default 0 and settledAt is nullable, matching the CREATE
        // statement.
        val _columnsTailorWages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTailorWages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTailorWages.put("orderId", TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTailorWages.put("orderCode", TableInfo.Column("orderCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTailorWages.put("tailorLabel", TableInfo.Column("tailorLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTailorWages.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTailorWages.put("assignmentId", TableInfo.Column("assignmentId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsTailorWages.put("settled", TableInfo.Column("settled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTailorWages.put("settledAt", TableInfo.Column("settledAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTailorWages.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTailorWages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTailorWages: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTailorWages.add(TableInfo.Index("index_tailor_wages_orderId", false, listOf("orderId"), listOf("ASC")))
        val _infoTailorWages: TableInfo = TableInfo("tailor_wages", _columnsTailorWages, _foreignKeysTailorWages, _indicesTailorWages)
        val _existingTailorWages: TableInfo = TableInfo.read(connection, "tailor_wages")
        if (!_infoTailorWages.equals(_existingTailorWages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tailor_wages(com.brarirex.data.entities.TailorWage).
              | Expected:
              |""".trimMargin() + _infoTailorWages + """
              |
              | Found:
              |""".trimMargin() + _existingTailorWages)
        }
        // user and role expect '' defaults; there is a single non-unique orderId index.
        val _columnsOrderStageLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOrderStageLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderStageLogs.put("orderId", TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderStageLogs.put("orderCode", TableInfo.Column("orderCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderStageLogs.put("fromStatus", TableInfo.Column("fromStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderStageLogs.put("toStatus", TableInfo.Column("toStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderStageLogs.put("at", TableInfo.Column("at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderStageLogs.put("user", TableInfo.Column("user", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderStageLogs.put("role", TableInfo.Column("role", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOrderStageLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOrderStageLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesOrderStageLogs.add(TableInfo.Index("index_order_stage_logs_orderId", false, listOf("orderId"), listOf("ASC")))
        val _infoOrderStageLogs: TableInfo = TableInfo("order_stage_logs", _columnsOrderStageLogs, _foreignKeysOrderStageLogs, _indicesOrderStageLogs)
        val _existingOrderStageLogs: TableInfo = TableInfo.read(connection, "order_stage_logs")
        if (!_infoOrderStageLogs.equals(_existingOrderStageLogs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |order_stage_logs(com.brarirex.data.entities.OrderStageLog).
              | Expected:
              |""".trimMargin() + _infoOrderStageLogs + """
              |
              | Found:
              |""".trimMargin() + _existingOrderStageLogs)
        }
        // amount is REAL and price INTEGER, with no defaults and one non-unique index.
        val _columnsOrderFabrics: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOrderFabrics.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderFabrics.put("orderId", TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderFabrics.put("fabricType", TableInfo.Column("fabricType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderFabrics.put("fabricColor", TableInfo.Column("fabricColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderFabrics.put("fabricUnit", TableInfo.Column("fabricUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderFabrics.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderFabrics.put("price", TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderFabrics.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOrderFabrics: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOrderFabrics: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesOrderFabrics.add(TableInfo.Index("index_order_fabrics_orderId", false, listOf("orderId"), listOf("ASC")))
        val _infoOrderFabrics: TableInfo = TableInfo("order_fabrics", _columnsOrderFabrics, _foreignKeysOrderFabrics, _indicesOrderFabrics)
        val _existingOrderFabrics: TableInfo = TableInfo.read(connection, "order_fabrics")
        if (!_infoOrderFabrics.equals(_existingOrderFabrics)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |order_fabrics(com.brarirex.data.entities.OrderFabric).
              | Expected:
              |""".trimMargin() + _infoOrderFabrics + """
              |
              | Found:
              |""".trimMargin() + _existingOrderFabrics)
        }
        // doneAt is nullable and quality expects a '' default.
        val _columnsSewingAssignments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSewingAssignments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSewingAssignments.put("orderId", TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSewingAssignments.put("orderCode", TableInfo.Column("orderCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSewingAssignments.put("tailorLabel", TableInfo.Column("tailorLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSewingAssignments.put("qty", TableInfo.Column("qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSewingAssignments.put("unitWage", TableInfo.Column("unitWage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSewingAssignments.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSewingAssignments.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSewingAssignments.put("doneAt", TableInfo.Column("doneAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSewingAssignments.put("quality", TableInfo.Column("quality", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSewingAssignments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSewingAssignments: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSewingAssignments.add(TableInfo.Index("index_sewing_assignments_orderId", false, listOf("orderId"), listOf("ASC")))
        val _infoSewingAssignments: TableInfo = TableInfo("sewing_assignments", _columnsSewingAssignments, _foreignKeysSewingAssignments, _indicesSewingAssignments)
        val _existingSewingAssignments: TableInfo = TableInfo.read(connection, "sewing_assignments")
        if (!_infoSewingAssignments.equals(_existingSewingAssignments)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sewing_assignments(com.brarirex.data.entities.SewingAssignment).
              | Expected:
              |""".trimMargin() + _infoSewingAssignments + """
              |
              | Found:
              |""".trimMargin() + _existingSewingAssignments)
        }
        // Four required columns and a non-unique orderId index.
        val _columnsOrderWorkItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOrderWorkItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderWorkItems.put("orderId", TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderWorkItems.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderWorkItems.put("price", TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOrderWorkItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOrderWorkItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesOrderWorkItems.add(TableInfo.Index("index_order_work_items_orderId", false, listOf("orderId"), listOf("ASC")))
        val _infoOrderWorkItems: TableInfo = TableInfo("order_work_items", _columnsOrderWorkItems, _foreignKeysOrderWorkItems, _indicesOrderWorkItems)
        val _existingOrderWorkItems: TableInfo = TableInfo.read(connection, "order_work_items")
        if (!_infoOrderWorkItems.equals(_existingOrderWorkItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |order_work_items(com.brarirex.data.entities.OrderWorkItem).
              | Expected:
              |""".trimMargin() + _infoOrderWorkItems + """
              |
              | Found:
              |""".trimMargin() + _existingOrderWorkItems)
        }
        // avgPrice and minLevel expect the default 0, and all three quantity columns are REAL.
        val _columnsMaterialStock: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMaterialStock.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterialStock.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterialStock.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterialStock.put("amount", TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterialStock.put("avgPrice", TableInfo.Column("avgPrice", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterialStock.put("minLevel", TableInfo.Column("minLevel", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMaterialStock.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMaterialStock: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMaterialStock: MutableSet<TableInfo.Index> = mutableSetOf()
        // A two-column index. The column order (name, then unit) and one ASC per column must match
        // the live index exactly.
        _indicesMaterialStock.add(TableInfo.Index("index_material_stock_name_unit", true, listOf("name", "unit"), listOf("ASC", "ASC")))
        val _infoMaterialStock: TableInfo = TableInfo("material_stock", _columnsMaterialStock, _foreignKeysMaterialStock, _indicesMaterialStock)
        val _existingMaterialStock: TableInfo = TableInfo.read(connection, "material_stock")
        if (!_infoMaterialStock.equals(_existingMaterialStock)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |material_stock(com.brarirex.data.entities.MaterialStock).
              | Expected:
              |""".trimMargin() + _infoMaterialStock + """
              |
              | Found:
              |""".trimMargin() + _existingMaterialStock)
        }
        // The TEXT primary key sits at position 1, and no indices are expected.
        val _columnsPurchaseInvoices: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchaseInvoices.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoices.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoices.put("supplier", TableInfo.Column("supplier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoices.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoices.put("total", TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoices.put("paySource", TableInfo.Column("paySource", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseInvoices.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseInvoices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchaseInvoices: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPurchaseInvoices: TableInfo = TableInfo("purchase_invoices", _columnsPurchaseInvoices, _foreignKeysPurchaseInvoices, _indicesPurchaseInvoices)
        val _existingPurchaseInvoices: TableInfo = TableInfo.read(connection, "purchase_invoices")
        if (!_infoPurchaseInvoices.equals(_existingPurchaseInvoices)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |purchase_invoices(com.brarirex.data.entities.PurchaseInvoice).
              | Expected:
              |""".trimMargin() + _infoPurchaseInvoices + """
              |
              | Found:
              |""".trimMargin() + _existingPurchaseInvoices)
        }
        // perPack expects default 0, and qty is REAL. There is one non-unique index on invoiceId.
        val _columnsPurchaseItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchaseItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("invoiceId", TableInfo.Column("invoiceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("qty", TableInfo.Column("qty", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("unitPrice", TableInfo.Column("unitPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("total", TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("perPack", TableInfo.Column("perPack", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchaseItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPurchaseItems.add(TableInfo.Index("index_purchase_items_invoiceId", false, listOf("invoiceId"), listOf("ASC")))
        val _infoPurchaseItems: TableInfo = TableInfo("purchase_items", _columnsPurchaseItems, _foreignKeysPurchaseItems, _indicesPurchaseItems)
        val _existingPurchaseItems: TableInfo = TableInfo.read(connection, "purchase_items")
        if (!_infoPurchaseItems.equals(_existingPurchaseItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |purchase_items(com.brarirex.data.entities.PurchaseItem).
              | Expected:
              |""".trimMargin() + _infoPurchaseItems + """
              |
              | Found:
              |""".trimMargin() + _existingPurchaseItems)
        }
        // avgCost and totalValue expect 0 and photoFile expects ''. The expected index is unique
        // on name and size.
        val _columnsFinishedStock: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFinishedStock.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedStock.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedStock.put("size", TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedStock.put("qty", TableInfo.Column("qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedStock.put("avgCost", TableInfo.Column("avgCost", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedStock.put("totalValue", TableInfo.Column("totalValue", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedStock.put("photoFile", TableInfo.Column("photoFile", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedStock.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFinishedStock: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFinishedStock: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFinishedStock.add(TableInfo.Index("index_finished_stock_name_size", true, listOf("name", "size"), listOf("ASC", "ASC")))
        val _infoFinishedStock: TableInfo = TableInfo("finished_stock", _columnsFinishedStock, _foreignKeysFinishedStock, _indicesFinishedStock)
        val _existingFinishedStock: TableInfo = TableInfo.read(connection, "finished_stock")
        if (!_infoFinishedStock.equals(_existingFinishedStock)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |finished_stock(com.brarirex.data.entities.FinishedStock).
              | Expected:
              |""".trimMargin() + _infoFinishedStock + """
              |
              | Found:
              |""".trimMargin() + _existingFinishedStock)
        }
        // The TEXT key sits at position 1. discount and returnedQty expect 0, and no index is
        // expected.
        val _columnsFinishedSales: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFinishedSales.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedSales.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedSales.put("productName", TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedSales.put("size", TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedSales.put("qty", TableInfo.Column("qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedSales.put("unitPrice", TableInfo.Column("unitPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedSales.put("total", TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedSales.put("cost", TableInfo.Column("cost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedSales.put("customerName", TableInfo.Column("customerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedSales.put("discount", TableInfo.Column("discount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedSales.put("returnedQty", TableInfo.Column("returnedQty", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsFinishedSales.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFinishedSales: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFinishedSales: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFinishedSales: TableInfo = TableInfo("finished_sales", _columnsFinishedSales, _foreignKeysFinishedSales, _indicesFinishedSales)
        val _existingFinishedSales: TableInfo = TableInfo.read(connection, "finished_sales")
        if (!_infoFinishedSales.equals(_existingFinishedSales)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |finished_sales(com.brarirex.data.entities.FinishedSale).
              | Expected:
              |""".trimMargin() + _infoFinishedSales + """
              |
              | Found:
              |""".trimMargin() + _existingFinishedSales)
        }
        // Every column is required, and there is a single non-unique index on supplier.
        val _columnsSupplierLedger: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSupplierLedger.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplierLedger.put("supplier", TableInfo.Column("supplier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplierLedger.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplierLedger.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplierLedger.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSupplierLedger.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSupplierLedger: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSupplierLedger: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSupplierLedger.add(TableInfo.Index("index_supplier_ledger_supplier", false, listOf("supplier"), listOf("ASC")))
        val _infoSupplierLedger: TableInfo = TableInfo("supplier_ledger", _columnsSupplierLedger, _foreignKeysSupplierLedger, _indicesSupplierLedger)
        val _existingSupplierLedger: TableInfo = TableInfo.read(connection, "supplier_ledger")
        if (!_infoSupplierLedger.equals(_existingSupplierLedger)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |supplier_ledger(com.brarirex.data.entities.SupplierLedger).
              | Expected:
              |""".trimMargin() + _infoSupplierLedger + """
              |
              | Found:
              |""".trimMargin() + _existingSupplierLedger)
        }
        // customerId is INTEGER, unlike the text customer references elsewhere, and is indexed
        // non-uniquely.
        val _columnsCustomerMeasurements: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCustomerMeasurements.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerMeasurements.put("customerId", TableInfo.Column("customerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerMeasurements.put("label", TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerMeasurements.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerMeasurements.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCustomerMeasurements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCustomerMeasurements: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCustomerMeasurements.add(TableInfo.Index("index_customer_measurements_customerId", false, listOf("customerId"), listOf("ASC")))
        val _infoCustomerMeasurements: TableInfo = TableInfo("customer_measurements", _columnsCustomerMeasurements, _foreignKeysCustomerMeasurements,
            _indicesCustomerMeasurements)
        val _existingCustomerMeasurements: TableInfo = TableInfo.read(connection, "customer_measurements")
        if (!_infoCustomerMeasurements.equals(_existingCustomerMeasurements)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |customer_measurements(com.brarirex.data.entities.CustomerMeasurement).
              | Expected:
              |""".trimMargin() + _infoCustomerMeasurements + """
              |
              | Found:
              |""".trimMargin() + _existingCustomerMeasurements)
        }
        // delta is REAL, and the only index is on name.
        val _columnsStockMovements: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStockMovements.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("delta", TableInfo.Column("delta", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStockMovements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStockMovements: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStockMovements.add(TableInfo.Index("index_stock_movements_name", false, listOf("name"), listOf("ASC")))
        val _infoStockMovements: TableInfo = TableInfo("stock_movements", _columnsStockMovements, _foreignKeysStockMovements, _indicesStockMovements)
        val _existingStockMovements: TableInfo = TableInfo.read(connection, "stock_movements")
        if (!_infoStockMovements.equals(_existingStockMovements)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |stock_movements(com.brarirex.data.entities.StockMovement).
              | Expected:
              |""".trimMargin() + _infoStockMovements + """
              |
              | Found:
              |""".trimMargin() + _existingStockMovements)
        }
        // waste is TEXT and pieces INTEGER. One non-unique index on orderId.
        val _columnsCuttingRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCuttingRecords.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCuttingRecords.put("orderId", TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCuttingRecords.put("orderCode", TableInfo.Column("orderCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCuttingRecords.put("cutter", TableInfo.Column("cutter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCuttingRecords.put("pieces", TableInfo.Column("pieces", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCuttingRecords.put("waste", TableInfo.Column("waste", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCuttingRecords.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCuttingRecords.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCuttingRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCuttingRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCuttingRecords.add(TableInfo.Index("index_cutting_records_orderId", false, listOf("orderId"), listOf("ASC")))
        val _infoCuttingRecords: TableInfo = TableInfo("cutting_records", _columnsCuttingRecords, _foreignKeysCuttingRecords, _indicesCuttingRecords)
        val _existingCuttingRecords: TableInfo = TableInfo.read(connection, "cutting_records")
        if (!_infoCuttingRecords.equals(_existingCuttingRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |cutting_records(com.brarirex.data.entities.CuttingRecord).
              | Expected:
              |""".trimMargin() + _infoCuttingRecords + """
              |
              | Found:
              |""".trimMargin() + _existingCuttingRecords)
        }
        // tailor expects a '' default; the other text columns have none.
        val _columnsQcRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsQcRecords.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcRecords.put("orderId", TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcRecords.put("orderCode", TableInfo.Column("orderCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcRecords.put("inspector", TableInfo.Column("inspector", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcRecords.put("result", TableInfo.Column("result", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcRecords.put("problem", TableInfo.Column("problem", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcRecords.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsQcRecords.put("tailor", TableInfo.Column("tailor", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsQcRecords.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysQcRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesQcRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesQcRecords.add(TableInfo.Index("index_qc_records_orderId", false, listOf("orderId"), listOf("ASC")))
        val _infoQcRecords: TableInfo = TableInfo("qc_records", _columnsQcRecords, _foreignKeysQcRecords, _indicesQcRecords)
        val _existingQcRecords: TableInfo = TableInfo.read(connection, "qc_records")
        if (!_infoQcRecords.equals(_existingQcRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |qc_records(com.brarirex.data.entities.QcRecord).
              | Expected:
              |""".trimMargin() + _infoQcRecords + """
              |
              | Found:
              |""".trimMargin() + _existingQcRecords)
        }
        // checkOut is nullable, and employee is indexed non-uniquely.
        val _columnsAttendance: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAttendance.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendance.put("employee", TableInfo.Column("employee", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendance.put("checkIn", TableInfo.Column("checkIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendance.put("checkOut", TableInfo.Column("checkOut", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAttendance.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAttendance: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAttendance: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAttendance.add(TableInfo.Index("index_attendance_employee", false, listOf("employee"), listOf("ASC")))
        val _infoAttendance: TableInfo = TableInfo("attendance", _columnsAttendance, _foreignKeysAttendance, _indicesAttendance)
        val _existingAttendance: TableInfo = TableInfo.read(connection, "attendance")
        if (!_infoAttendance.equals(_existingAttendance)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |attendance(com.brarirex.data.entities.AttendanceRecord).
              | Expected:
              |""".trimMargin() + _infoAttendance + """
              |
              | Found:
              |""".trimMargin() + _existingAttendance)
        }
        // No defaults, and one unique index spanning type and name.
        val _columnsParties: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsParties.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParties.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParties.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParties.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParties.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParties.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysParties: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesParties: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesParties.add(TableInfo.Index("index_parties_type_name", true, listOf("type", "name"), listOf("ASC", "ASC")))
        val _infoParties: TableInfo = TableInfo("parties", _columnsParties, _foreignKeysParties, _indicesParties)
        val _existingParties: TableInfo = TableInfo.read(connection, "parties")
        if (!_infoParties.equals(_existingParties)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |parties(com.brarirex.data.entities.Party).
              | Expected:
              |""".trimMargin() + _infoParties + """
              |
              | Found:
              |""".trimMargin() + _existingParties)
        }
        // Two required INTEGER columns, debit and credit, and one composite non-unique index.
        val _columnsLedgerEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLedgerEntries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("partyType", TableInfo.Column("partyType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("partyName", TableInfo.Column("partyName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("debit", TableInfo.Column("debit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("credit", TableInfo.Column("credit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("refType", TableInfo.Column("refType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("refId", TableInfo.Column("refId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLedgerEntries.put("at", TableInfo.Column("at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLedgerEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLedgerEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        // A non-unique index over (partyType, partyName) in that order. Swapping the two columns
        // here or in the live index fails the check.
        _indicesLedgerEntries.add(TableInfo.Index("index_ledger_entries_partyType_partyName", false, listOf("partyType", "partyName"), listOf("ASC", "ASC")))
        val _infoLedgerEntries: TableInfo = TableInfo("ledger_entries", _columnsLedgerEntries, _foreignKeysLedgerEntries, _indicesLedgerEntries)
        val _existingLedgerEntries: TableInfo = TableInfo.read(connection, "ledger_entries")
        if (!_infoLedgerEntries.equals(_existingLedgerEntries)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |ledger_entries(com.brarirex.data.entities.LedgerEntry).
              | Expected:
              |""".trimMargin() + _infoLedgerEntries + """
              |
              | Found:
              |""".trimMargin() + _existingLedgerEntries)
        }
        // Two expected indices with different flags: number is unique, type is not.
        val _columnsDocuments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDocuments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("number", TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("partyName", TableInfo.Column("partyName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("refId", TableInfo.Column("refId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDocuments.put("at", TableInfo.Column("at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDocuments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDocuments: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDocuments.add(TableInfo.Index("index_documents_number", true, listOf("number"), listOf("ASC")))
        _indicesDocuments.add(TableInfo.Index("index_documents_type", false, listOf("type"), listOf("ASC")))
        val _infoDocuments: TableInfo = TableInfo("documents", _columnsDocuments, _foreignKeysDocuments, _indicesDocuments)
        val _existingDocuments: TableInfo = TableInfo.read(connection, "documents")
        if (!_infoDocuments.equals(_existingDocuments)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |documents(com.brarirex.data.entities.Document).
              | Expected:
              |""".trimMargin() + _infoDocuments + """
              |
              | Found:
              |""".trimMargin() + _existingDocuments)
        }
        // monthlySalary expects the default 0, and name carries a unique index.
        val _columnsStaff: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStaff.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("monthlySalary", TableInfo.Column("monthlySalary", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsStaff.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStaff: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStaff: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStaff.add(TableInfo.Index("index_staff_name", true, listOf("name"), listOf("ASC")))
        val _infoStaff: TableInfo = TableInfo("staff", _columnsStaff, _foreignKeysStaff, _indicesStaff)
        val _existingStaff: TableInfo = TableInfo.read(connection, "staff")
        if (!_infoStaff.equals(_existingStaff)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |staff(com.brarirex.data.entities.Staff).
              | Expected:
              |""".trimMargin() + _infoStaff + """
              |
              | Found:
              |""".trimMargin() + _existingStaff)
        }
        // No indices and no defaults; all five columns are required.
        val _columnsJournalEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsJournalEntries.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntries.put("memo", TableInfo.Column("memo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntries.put("refType", TableInfo.Column("refType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntries.put("refId", TableInfo.Column("refId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalEntries.put("at", TableInfo.Column("at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJournalEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesJournalEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoJournalEntries: TableInfo = TableInfo("journal_entries", _columnsJournalEntries, _foreignKeysJournalEntries, _indicesJournalEntries)
        val _existingJournalEntries: TableInfo = TableInfo.read(connection, "journal_entries")
        if (!_infoJournalEntries.equals(_existingJournalEntries)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |journal_entries(com.brarirex.data.entities.JournalEntry).
              | Expected:
              |""".trimMargin() + _infoJournalEntries + """
              |
              | Found:
              |""".trimMargin() + _existingJournalEntries)
        }
        // Two separate non-unique indices, one on entryId and one on account.
        val _columnsJournalLines: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsJournalLines.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLines.put("entryId", TableInfo.Column("entryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLines.put("account", TableInfo.Column("account", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLines.put("debit", TableInfo.Column("debit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournalLines.put("credit", TableInfo.Column("credit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJournalLines: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesJournalLines: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesJournalLines.add(TableInfo.Index("index_journal_lines_entryId", false, listOf("entryId"), listOf("ASC")))
        _indicesJournalLines.add(TableInfo.Index("index_journal_lines_account", false, listOf("account"), listOf("ASC")))
        val _infoJournalLines: TableInfo = TableInfo("journal_lines", _columnsJournalLines, _foreignKeysJournalLines, _indicesJournalLines)
        val _existingJournalLines: TableInfo = TableInfo.read(connection, "journal_lines")
        if (!_infoJournalLines.equals(_existingJournalLines)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |journal_lines(com.brarirex.data.entities.JournalLine).
              | Expected:
              |""".trimMargin() + _infoJournalLines + """
              |
              | Found:
              |""".trimMargin() + _existingJournalLines)
        }
        // All columns are required, with a single non-unique index on at.
        val _columnsAuditLog: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAuditLog.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLog.put("user", TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLog.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLog.put("action", TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLog.put("detail", TableInfo.Column("detail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuditLog.put("at", TableInfo.Column("at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAuditLog: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAuditLog: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAuditLog.add(TableInfo.Index("index_audit_log_at", false, listOf("at"), listOf("ASC")))
        val _infoAuditLog: TableInfo = TableInfo("audit_log", _columnsAuditLog, _foreignKeysAuditLog, _indicesAuditLog)
        val _existingAuditLog: TableInfo = TableInfo.read(connection, "audit_log")
        if (!_infoAuditLog.equals(_existingAuditLog)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |audit_log(com.brarirex.data.entities.AuditLog).
              | Expected:
              |""".trimMargin() + _infoAuditLog + """
              |
              | Found:
              |""".trimMargin() + _existingAuditLog)
        }
        // processedAt is the only nullable column, and three indices are expected.
        val _columnsDomainEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDomainEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDomainEvents.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDomainEvents.put("aggregate", TableInfo.Column("aggregate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDomainEvents.put("aggregateId", TableInfo.Column("aggregateId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDomainEvents.put("payload", TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDomainEvents.put("user", TableInfo.Column("user", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDomainEvents.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDomainEvents.put("at", TableInfo.Column("at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDomainEvents.put("processedAt", TableInfo.Column("processedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDomainEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDomainEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDomainEvents.add(TableInfo.Index("index_domain_events_at", false, listOf("at"), listOf("ASC")))
        _indicesDomainEvents.add(TableInfo.Index("index_domain_events_processedAt", false, listOf("processedAt"), listOf("ASC")))
        // The third index spans aggregate then aggregateId. The set comparison ignores the order
        // in which indices are added, but not the column order inside each one.
        _indicesDomainEvents.add(TableInfo.Index("index_domain_events_aggregate_aggregateId", false, listOf("aggregate", "aggregateId"),
            listOf("ASC", "ASC")))
        val _infoDomainEvents: TableInfo = TableInfo("domain_events", _columnsDomainEvents, _foreignKeysDomainEvents, _indicesDomainEvents)
        val _existingDomainEvents: TableInfo = TableInfo.read(connection, "domain_events")
        if (!_infoDomainEvents.equals(_existingDomainEvents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |domain_events(com.brarirex.data.entities.DomainEvent).
              | Expected:
              |""".trimMargin() + _infoDomainEvents + """
              |
              | Found:
              |""".trimMargin() + _existingDomainEvents)
        }
        // Every column is required, with non-unique indices on employee and at.
        val _columnsSalaryPayments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSalaryPayments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalaryPayments.put("employee", TableInfo.Column("employee", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalaryPayments.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalaryPayments.put("periodKey", TableInfo.Column("periodKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalaryPayments.put("periodLabel", TableInfo.Column("periodLabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalaryPayments.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalaryPayments.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalaryPayments.put("at", TableInfo.Column("at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSalaryPayments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSalaryPayments: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSalaryPayments.add(TableInfo.Index("index_salary_payments_employee", false, listOf("employee"), listOf("ASC")))
        _indicesSalaryPayments.add(TableInfo.Index("index_salary_payments_at", false, listOf("at"), listOf("ASC")))
        val _infoSalaryPayments: TableInfo = TableInfo("salary_payments", _columnsSalaryPayments, _foreignKeysSalaryPayments, _indicesSalaryPayments)
        val _existingSalaryPayments: TableInfo = TableInfo.read(connection, "salary_payments")
        if (!_infoSalaryPayments.equals(_existingSalaryPayments)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |salary_payments(com.brarirex.data.entities.SalaryPayment).
              | Expected:
              |""".trimMargin() + _infoSalaryPayments + """
              |
              | Found:
              |""".trimMargin() + _existingSalaryPayments)
        }
        // enabled has no default in this expected set, unlike recurring_expenses, and no index is
        // expected.
        val _columnsBreakTimes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBreakTimes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBreakTimes.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBreakTimes.put("hour", TableInfo.Column("hour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBreakTimes.put("minute", TableInfo.Column("minute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBreakTimes.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBreakTimes.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBreakTimes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBreakTimes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBreakTimes: TableInfo = TableInfo("break_times", _columnsBreakTimes, _foreignKeysBreakTimes, _indicesBreakTimes)
        val _existingBreakTimes: TableInfo = TableInfo.read(connection, "break_times")
        if (!_infoBreakTimes.equals(_existingBreakTimes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |break_times(com.brarirex.data.entities.BreakTime).
              | Expected:
              |""".trimMargin() + _infoBreakTimes + """
              |
              | Found:
              |""".trimMargin() + _existingBreakTimes)
        }
        // Five columns are passed false for NOT NULL, and protocol expects the unquoted default 1.
        val _columnsSyncRequests: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSyncRequests.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("deviceName", TableInfo.Column("deviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("worker", TableInfo.Column("worker", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("summary", TableInfo.Column("summary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("refId", TableInfo.Column("refId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("note", TableInfo.Column("note", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("decidedAt", TableInfo.Column("decidedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("decidedNote", TableInfo.Column("decidedNote", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("clientKey", TableInfo.Column("clientKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("clientAt", TableInfo.Column("clientAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("receivedAt", TableInfo.Column("receivedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("deviceId", TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncRequests.put("protocol", TableInfo.Column("protocol", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSyncRequests: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSyncRequests: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSyncRequests.add(TableInfo.Index("index_sync_requests_status", false, listOf("status"), listOf("ASC")))
        // Unique index on nullable clientKey: several NULL keys may exist, but each non-null key
        // only once.
        _indicesSyncRequests.add(TableInfo.Index("index_sync_requests_clientKey", true, listOf("clientKey"), listOf("ASC")))
        val _infoSyncRequests: TableInfo = TableInfo("sync_requests", _columnsSyncRequests, _foreignKeysSyncRequests, _indicesSyncRequests)
        val _existingSyncRequests: TableInfo = TableInfo.read(connection, "sync_requests")
        if (!_infoSyncRequests.equals(_existingSyncRequests)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sync_requests(com.brarirex.data.entities.SyncRequest).
              | Expected:
              |""".trimMargin() + _infoSyncRequests + """
              |
              | Found:
              |""".trimMargin() + _existingSyncRequests)
        }
        // The primary key is deviceId rather than id. Four text columns expect '' defaults, and
        // lastSeenAt and revokedAt are nullable.
        val _columnsLanDevices: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLanDevices.put("deviceId", TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanDevices.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanDevices.put("platform", TableInfo.Column("platform", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsLanDevices.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanDevices.put("personLabel", TableInfo.Column("personLabel", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsLanDevices.put("keyB64", TableInfo.Column("keyB64", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanDevices.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanDevices.put("lastSeenAt", TableInfo.Column("lastSeenAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanDevices.put("lastIp", TableInfo.Column("lastIp", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsLanDevices.put("appVersion", TableInfo.Column("appVersion", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsLanDevices.put("revokedAt", TableInfo.Column("revokedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLanDevices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLanDevices: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLanDevices: TableInfo = TableInfo("lan_devices", _columnsLanDevices, _foreignKeysLanDevices, _indicesLanDevices)
        val _existingLanDevices: TableInfo = TableInfo.read(connection, "lan_devices")
        if (!_infoLanDevices.equals(_existingLanDevices)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |lan_devices(com.brarirex.data.entities.LanDevice).
              | Expected:
              |""".trimMargin() + _infoLanDevices + """
              |
              | Found:
              |""".trimMargin() + _existingLanDevices)
        }
        // The primary key is clientKey. result expects a '' default, and no index is expected.
        val _columnsLanCommands: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLanCommands.put("clientKey", TableInfo.Column("clientKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanCommands.put("deviceId", TableInfo.Column("deviceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanCommands.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanCommands.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanCommands.put("result", TableInfo.Column("result", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsLanCommands.put("at", TableInfo.Column("at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLanCommands: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLanCommands: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLanCommands: TableInfo = TableInfo("lan_commands", _columnsLanCommands, _foreignKeysLanCommands, _indicesLanCommands)
        val _existingLanCommands: TableInfo = TableInfo.read(connection, "lan_commands")
        if (!_infoLanCommands.equals(_existingLanCommands)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |lan_commands(com.brarirex.data.entities.LanCommand).
              | Expected:
              |""".trimMargin() + _infoLanCommands + """
              |
              | Found:
              |""".trimMargin() + _existingLanCommands)
        }
        // The INTEGER id is the primary key with no index. legacyV1 expects the quoted default
        // 'AUTO'.
        val _columnsLanHub: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLanHub.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanHub.put("hubId", TableInfo.Column("hubId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanHub.put("hubName", TableInfo.Column("hubName", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsLanHub.put("machine", TableInfo.Column("machine", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsLanHub.put("legacyV1", TableInfo.Column("legacyV1", "TEXT", true, 0, "'AUTO'", TableInfo.CREATED_FROM_ENTITY))
        _columnsLanHub.put("lastV1At", TableInfo.Column("lastV1At", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLanHub.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLanHub: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLanHub: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLanHub: TableInfo = TableInfo("lan_hub", _columnsLanHub, _foreignKeysLanHub, _indicesLanHub)
        val _existingLanHub: TableInfo = TableInfo.read(connection, "lan_hub")
        if (!_infoLanHub.equals(_existingLanHub)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |lan_hub(com.brarirex.data.entities.LanHubRow).
              | Expected:
              |""".trimMargin() + _infoLanHub + """
              |
              | Found:
              |""".trimMargin() + _existingLanHub)
        }
        // The last table checked. note expects a '' default, and orderId is indexed non-uniquely.
        val _columnsOrderPhotos: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsOrderPhotos.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderPhotos.put("orderId", TableInfo.Column("orderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderPhotos.put("orderCode", TableInfo.Column("orderCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderPhotos.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderPhotos.put("note", TableInfo.Column("note", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsOrderPhotos.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOrderPhotos: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesOrderPhotos: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesOrderPhotos.add(TableInfo.Index("index_order_photos_orderId", false, listOf("orderId"), listOf("ASC")))
        val _infoOrderPhotos: TableInfo = TableInfo("order_photos", _columnsOrderPhotos, _foreignKeysOrderPhotos, _indicesOrderPhotos)
        val _existingOrderPhotos: TableInfo = TableInfo.read(connection, "order_photos")
        if (!_infoOrderPhotos.equals(_existingOrderPhotos)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |order_photos(com.brarirex.data.entities.OrderPhoto).
              | Expected:
              |""".trimMargin() + _infoOrderPhotos + """
              |
              | Found:
              |""".trimMargin() + _existingOrderPhotos)
        }
        // Reached only when all 46 tables matched; null means there is no error message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }

      // Adds no work after creation; the master-table row is already written inside
      // createAllTables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // No extra work runs after a migration completes.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }
    }
    // The delegate returned here is the only place the schema, its version and its identity hash
    // are defined.
    return _openDelegate
  }

  /**
   * Names every table whose writes should notify observers. A table left out of this list would
   * never trigger a refresh of queries that read it.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty: there are no full-text shadow tables and no views, so every watched
    // name is a plain table.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The 46 names match the CREATE list one for one and in the same order.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "orders", "OrderCounter", "finance_transactions", "fabric_types", "fabric_colors", "sizes", "tailors", "inspectors", "design_items", "customers", "WorkCost", "GarmentDesign", "customer_installments", "recurring_expenses", "customer_payments", "tailor_wages", "order_stage_logs", "order_fabrics", "sewing_assignments", "order_work_items", "material_stock", "purchase_invoices", "purchase_items", "finished_stock", "finished_sales", "supplier_ledger", "customer_measurements", "stock_movements", "cutting_records", "qc_records", "attendance", "parties", "ledger_entries", "documents", "staff", "journal_entries", "journal_lines", "audit_log", "domain_events", "salary_payments", "break_times", "sync_requests", "lan_devices", "lan_commands", "lan_hub", "order_photos")
  }

  /**
   * Deletes every row from the listed tables but keeps the tables and their indices.
   * room_master_table is not listed, so its identity row survives and the file still opens at
   * version 67.
   */
  public override fun clearAllTables() {
    // false tells performClear that the schema has no foreign keys, which matches the empty
    // foreign-key sets in validation. The table list is the same 46 names used by the tracker.
    super.performClear(false, "orders", "OrderCounter", "finance_transactions", "fabric_types", "fabric_colors", "sizes", "tailors", "inspectors", "design_items",
        "customers", "WorkCost", "GarmentDesign", "customer_installments", "recurring_expenses", "customer_payments", "tailor_wages", "order_stage_logs",
        "order_fabrics", "sewing_assignments", "order_work_items", "material_stock", "purchase_invoices", "purchase_items", "finished_stock",
        "finished_sales", "supplier_ledger", "customer_measurements", "stock_movements", "cutting_records", "qc_records", "attendance", "parties",
        "ledger_entries", "documents", "staff", "journal_entries", "journal_lines", "audit_log", "domain_events", "salary_payments", "break_times",
        "sync_requests", "lan_devices", "lan_commands", "lan_hub", "order_photos")
  }

  /**
   * For each DAO interface, records the converter classes its implementation says it requires.
   * Room can then match these against converters supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each entry pairs one DAO interface with the list its implementation reports; an empty list
    // means that DAO needs no converters.
    _typeConvertersMap.put(OrderDao::class, OrderDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OrderCounterDao::class, OrderCounterDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FinanceDao::class, FinanceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MasterDataDao::class, MasterDataDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CatalogDao::class, CatalogDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TailorWageDao::class, TailorWageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CustomerPaymentDao::class, CustomerPaymentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CustomerInstallmentDao::class, CustomerInstallmentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecurringExpenseDao::class, RecurringExpenseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OrderStageLogDao::class, OrderStageLogDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OrderFabricDao::class, OrderFabricDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SewingAssignmentDao::class, SewingAssignmentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OrderWorkItemDao::class, OrderWorkItemDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MaterialStockDao::class, MaterialStockDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProcurementDao::class, ProcurementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FinishedStockDao::class, FinishedStockDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SupplierDao::class, SupplierDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CustomerMeasurementDao::class, CustomerMeasurementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StockMovementDao::class, StockMovementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CuttingRecordDao::class, CuttingRecordDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QcRecordDao::class, QcRecordDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AttendanceDao::class, AttendanceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LedgerDao::class, LedgerDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DocumentDao::class, DocumentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(JournalDao::class, JournalDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AuditDao::class, AuditDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DomainEventDao::class, DomainEventDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SalaryDao::class, SalaryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BreakTimeDao::class, BreakTimeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SyncRequestDao::class, SyncRequestDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LanDao::class, LanDao_Impl.requiredConverters)
    _typeConvertersMap.put(OrderPhotoDao::class, OrderPhotoDao_Impl.getRequiredConverters())
    // Holds 32 entries, one for each DAO accessor below.
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so the returned set is empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no migrations, so moving an older file to version 67 depends on Migration objects or
   * fallback settings given to the database builder.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The first call builds OrderDao_Impl through its lazy holder; later calls return that same
   * instance.
   */
  public override fun orderDao(): OrderDao = _orderDao.value

  public override fun orderCounterDao(): OrderCounterDao = _orderCounterDao.value

  public override fun financeDao(): FinanceDao = _financeDao.value

  public override fun masterDataDao(): MasterDataDao = _masterDataDao.value

  public override fun catalogDao(): CatalogDao = _catalogDao.value

  public override fun tailorWageDao(): TailorWageDao = _tailorWageDao.value

  public override fun customerPaymentDao(): CustomerPaymentDao = _customerPaymentDao.value

  public override fun customerInstallmentDao(): CustomerInstallmentDao = _customerInstallmentDao.value

  public override fun recurringExpenseDao(): RecurringExpenseDao = _recurringExpenseDao.value

  public override fun orderStageLogDao(): OrderStageLogDao = _orderStageLogDao.value

  public override fun orderFabricDao(): OrderFabricDao = _orderFabricDao.value

  public override fun sewingAssignmentDao(): SewingAssignmentDao = _sewingAssignmentDao.value

  public override fun orderWorkItemDao(): OrderWorkItemDao = _orderWorkItemDao.value

  public override fun materialStockDao(): MaterialStockDao = _materialStockDao.value

  public override fun procurementDao(): ProcurementDao = _procurementDao.value

  public override fun finishedStockDao(): FinishedStockDao = _finishedStockDao.value

  public override fun supplierDao(): SupplierDao = _supplierDao.value

  public override fun customerMeasurementDao(): CustomerMeasurementDao = _customerMeasurementDao.value

  public override fun stockMovementDao(): StockMovementDao = _stockMovementDao.value

  public override fun cuttingRecordDao(): CuttingRecordDao = _cuttingRecordDao.value

  public override fun qcRecordDao(): QcRecordDao = _qcRecordDao.value

  public override fun attendanceDao(): AttendanceDao = _attendanceDao.value

  public override fun ledgerDao(): LedgerDao = _ledgerDao.value

  public override fun documentDao(): DocumentDao = _documentDao.value

  public override fun journalDao(): JournalDao = _journalDao.value

  public override fun auditDao(): AuditDao = _auditDao.value

  public override fun domainEventDao(): DomainEventDao = _domainEventDao.value

  public override fun salaryDao(): SalaryDao = _salaryDao.value

  public override fun breakTimeDao(): BreakTimeDao = _breakTimeDao.value

  public override fun syncRequestDao(): SyncRequestDao = _syncRequestDao.value

  public override fun lanDao(): LanDao = _lanDao.value

  /**
   * The last of the 32 accessors. Each returns the instance cached in its lazy holder, never a new
   * one per call.
   */
  public override fun orderPhotoDao(): OrderPhotoDao = _orderPhotoDao.value
}

/** androidx.sqlite's SQLite is a Java name for its file of extensions; Kotlin calls execSQL on the connection. */
private object SQLite {
  /**
   * Forwards to the execSQL extension imported from androidx.sqlite, so the statements in
   * createAllTables and dropAllTables run directly on the given connection. Any exception the
   * driver throws passes straight back to the caller.
   */
  fun execSQL(connection: SQLiteConnection, sql: String) = connection.execSQL(sql)
}
