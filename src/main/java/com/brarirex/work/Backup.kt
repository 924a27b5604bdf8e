package com.brarirex.work

import android.content.Context
import android.os.Environment
import com.brarirex.data.AppDb
import com.brarirex.lan.LanHub
import com.brarirex.prefs.BackupPrefs
import com.brarirex.prefs.settings
import com.brarirex.util.PhotoStore
import com.brarirex.util.nowMillis
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * The backup file, written by Settings' backup and by the daily [AutoBackupWorker], and read by
 * restore: a zip holding the database file and, in a manual backup, the photos.
 */
object Backup {
    private const val DB_ENTRY = "workshop.db"
    private const val PHOTOS = "photos/"
    private const val AUTO_PREFIX = "KhayatYar-auto-"
    /** How many automatic backups are kept. */
    const val KEEP_AUTO = 7

    private fun dbFile(ctx: Context): File = ctx.getDatabasePath(AppDb.get(ctx).openHelper.databaseName)

    /** Writes the ledger, and the photo files when [photos], to [out]. */
    fun write(ctx: Context, out: OutputStream, photos: Boolean) {
        AppDb.get(ctx).checkpoint()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry(DB_ENTRY))
            dbFile(ctx).inputStream().use { it.copyTo(zip) }
            if (photos) PhotoStore.dir(ctx).listFiles()?.filter { it.isFile }?.forEach { f ->
                zip.putNextEntry(ZipEntry(PHOTOS + f.name))
                f.inputStream().use { it.copyTo(zip) }
            }
        }
    }

    /**
     * Replaces the ledger, and adds the photos that [input] holds. The hub is stopped and the
     * database closed first; the app must be restarted afterwards. Throws when [input] is not a
     * backup file, and then nothing is changed.
     */
    fun restore(ctx: Context, input: InputStream) {
        val staged = File(ctx.cacheDir, "restore").apply { deleteRecursively(); mkdirs() }
        val db = File(staged, DB_ENTRY)
        ZipInputStream(input).use { zip ->
            generateSequence { zip.nextEntry }.forEach { e ->
                val target = when {
                    e.name == DB_ENTRY -> db
                    e.name.startsWith(PHOTOS) -> File(staged, PHOTOS + File(e.name).name)
                    else -> null
                }
                target?.let { it.parentFile?.mkdirs(); it.outputStream().use { o -> zip.copyTo(o) } }
            }
        }
        val header = ByteArray(16)
        if (db.isFile) db.inputStream().use { it.read(header) }
        require(String(header, Charsets.US_ASCII) == "SQLite format 3\u0000") { "این فایل نسخهٔ پشتیبانِ خیاط‌یار نیست." }
        val target = dbFile(ctx)
        LanHub.shared.stopForRestore()
        AppDb.get(ctx).closeConnection()
        AppDb.forget()
        File(target.path + "-wal").delete()
        File(target.path + "-shm").delete()
        db.copyTo(target, overwrite = true)
        File(staged, PHOTOS).listFiles()?.forEach { it.copyTo(File(PhotoStore.dir(ctx), it.name), overwrite = true) }
        staged.deleteRecursively()
    }

    /** The minute [now] as backup file names carry it, in ASCII digits. */
    fun stamp(now: Long = nowMillis()): String = SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.US).format(Date(now))

    /** Where the automatic backups stay: the app's Downloads/KhayatYar on this phone. */
    fun autoDir(ctx: Context): File =
        File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: ctx.filesDir, "KhayatYar").apply { mkdirs() }

    /** Writes today's automatic backup (ledger only), keeps the last [KEEP_AUTO] and records the time. */
    fun auto(ctx: Context, now: Long = nowMillis()): File {
        val dir = autoDir(ctx)
        val name = AUTO_PREFIX + stamp(now) + ".ajb"
        val part = File(dir, "$name.part")
        part.outputStream().use { write(ctx, it, photos = false) }
        val file = File(dir, name).also { it.delete(); part.renameTo(it) }
        dir.listFiles { f -> f.name.startsWith(AUTO_PREFIX) && f.name.endsWith(".ajb") }
            ?.sortedByDescending { it.name }?.drop(KEEP_AUTO)?.forEach { it.delete() }
        BackupPrefs.setLastAuto(ctx.settings, now)
        return file
    }
}
