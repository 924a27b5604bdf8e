package com.brarirex.ui.vm

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarirex.data.repo.Repo
import com.brarirex.data.repo.observeTransactions
import com.brarirex.prefs.BackupPrefs
import com.brarirex.prefs.settings
import com.brarirex.util.PhotoStore
import com.brarirex.util.ShareUtil
import com.brarirex.work.Backup
import java.io.File
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The outcome of the last backup, restore, export or reset; a restore asks for a restart. */
data class BackupUi(val message: String? = null, val isError: Boolean = false, val restartRequired: Boolean = false)

/**
 * Settings' backup section: the backup file ([Backup]) written to a picked file or shared, restore
 * from one, the CSV exports of orders and cash rows, and the reset of the shop's working data.
 */
class BackupViewModel(private val repo: Repo) : ViewModel() {
    private val _ui = MutableStateFlow(BackupUi())
    val ui: StateFlow<BackupUi> = _ui.asStateFlow()
    private val _working = MutableStateFlow(false)
    val working: StateFlow<Boolean> = _working.asStateFlow()

    /** What the manager types to confirm the reset. */
    val resetPhrase: String = "پاک کن"

    /** The tables a reset keeps: the names and lists the shop works with, its customers, and its linked phones. */
    private val kept = setOf(
        "tailors", "inspectors", "staff", "fabric_types", "fabric_colors", "sizes", "design_items",
        "customers", "customer_measurements", "break_times", "lan_devices", "lan_hub",
    )

    fun newBackupFileName(): String = "KhayatYar-backup-${Backup.stamp()}.ajb"

    fun lastAutoBackupTime(ctx: Context): Long = BackupPrefs.lastAuto(ctx.settings)

    fun clearMessage() { _ui.value = BackupUi() }

    /** Runs [work] off the main thread, one at a time; its text or its failure becomes the message. */
    private fun launchWork(work: suspend () -> BackupUi) {
        if (_working.value) return
        _working.value = true
        viewModelScope.launch {
            _ui.value = runCatching { withContext(Dispatchers.IO) { work() } }
                .getOrElse { BackupUi(it.message ?: "انجام نشد.", isError = true) }
            _working.value = false
        }
    }

    private fun Context.writeTo(uri: Uri, write: (OutputStream) -> Unit) =
        checkNotNull(contentResolver.openOutputStream(uri)) { "فایل باز نشد." }.use(write)

    fun backupTo(ctx: Context, uri: Uri) = launchWork {
        ctx.writeTo(uri) { Backup.write(ctx, it, photos = true) }
        BackupUi("نسخهٔ پشتیبان ذخیره شد.")
    }

    fun restoreFrom(ctx: Context, uri: Uri) = launchWork {
        checkNotNull(ctx.contentResolver.openInputStream(uri)) { "فایل باز نشد." }.use { Backup.restore(ctx, it) }
        BackupUi("بازیابی انجام شد. برنامه را ببندید و دوباره باز کنید.", restartRequired = true)
    }

    /** Writes a full backup into the cache and hands it to the share sheet. */
    fun shareBackup(ctx: Context) = launchWork {
        val file = File(File(ctx.cacheDir, "docs").apply { mkdirs() }, newBackupFileName())
        file.outputStream().use { Backup.write(ctx, it, photos = true) }
        withContext(Dispatchers.Main) { ShareUtil.shareFile(ctx, file, "application/octet-stream", "ارسال نسخهٔ پشتیبان") }
        BackupUi()
    }

    private fun csv(vararg cells: Any?): String =
        cells.joinToString(",") { c -> "\"" + c.toString().replace("\"", "\"\"") + "\"" } + "\r\n"

    /** Writes [rows] with a byte-order mark, so spreadsheet programs read the Persian text. */
    private fun Context.exportCsv(uri: Uri, rows: List<String>) =
        writeTo(uri) { out -> out.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte())); rows.forEach { out.write(it.toByteArray()) } }

    fun exportOrdersCsv(ctx: Context, uri: Uri) = launchWork {
        val orders = repo.observeAllOrders().first()
        ctx.exportCsv(uri, listOf(csv("کد", "طرح", "تعداد", "مشتری", "تلفن", "وضعیت", "مبلغ توافقی", "تاریخ تحویل", "ثبت")) +
            orders.map { csv(it.orderCode, it.designTitle, it.qty, it.customerName, it.customerPhone, it.status, it.agreedPrice, it.dueDate, it.createdAt) })
        BackupUi("${orders.size} سفارش در فایل نوشته شد.")
    }

    fun exportTransactionsCsv(ctx: Context, uri: Uri) = launchWork {
        val rows = repo.observeTransactions().first()
        ctx.exportCsv(uri, listOf(csv("نوع", "صندوق", "مبلغ", "دسته", "شرح", "زمان")) +
            rows.map { csv(it.type, it.source, it.amount, it.category, it.note, it.createdAt) })
        BackupUi("${rows.size} تراکنش در فایل نوشته شد.")
    }

    /**
     * Writes a full backup into the automatic backups' folder, and only when that succeeds empties
     * every table but [kept] and removes the photos; then calls [onDone].
     */
    fun resetAll(ctx: Context, onDone: () -> Unit) = launchWork {
        File(Backup.autoDir(ctx), "KhayatYar-before-reset-${Backup.stamp()}.ajb").outputStream().use { Backup.write(ctx, it, photos = true) }
        repo.db.clearTables(repo.db.tableNames().filter { it !in kept })
        PhotoStore.sweep(ctx, emptySet())
        withContext(Dispatchers.Main) { onDone() }
        BackupUi("اطلاعات پاک شد؛ نسخهٔ پشتیبانِ پیش از آن در Downloads/KhayatYar است.")
    }
}
