package com.brarirex

import android.app.Application
import android.os.Build
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.brarirex.data.AppDb
import com.brarirex.data.repo.Repo
import com.brarirex.licence.AndroidMachineId
import com.brarirex.licence.LicenceGate
import com.brarirex.lan.AndroidKeystoreSecretStore
import com.brarirex.lan.AndroidLanHost
import com.brarirex.lan.HubSecrets
import com.brarirex.lan.LanHub
import com.brarirex.lan.PhoneName
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.SalePrefs
import com.brarirex.prefs.settings
import com.brarirex.util.CrashLog
import com.brarirex.util.PhotoStore
import com.brarirex.work.AutoBackupWorker
import com.brarirex.work.BreakReminderWorker
import com.brarirex.work.LowStockWorker
import com.brarirex.work.WageReminderWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Application subclass whose onCreate runs once per process start, before any activity, so
 * everything set up here is in place for the rest of the app.
 */
class App : Application(), Configuration.Provider {
    // WorkManager starts on demand from this configuration (no start-up provider runs before onCreate).
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // Install the crash logger before anything else runs.
        CrashLog.install(this)
        // The licence status that the screens and the LAN hub's watchdog wait on.
        AndroidMachineId.init(this)
        LicenceGate.evaluate(settings)

        // Hub secrets are kept in the Android Keystore.
        HubSecrets.store = AndroidKeystoreSecretStore(this)
        // How this device names itself to LAN peers.
        PhoneName.current = Build.MODEL ?: "گوشی"
        PhoneName.platform = "android"
        // Schedule the weekly wage reminder (runs even if the app is closed).
        val wage = PeriodicWorkRequestBuilder<WageReminderWorker>(7, TimeUnit.DAYS)
            .setInitialDelay(1, TimeUnit.DAYS)
            .build()
        // KEEP leaves an already-scheduled job untouched, so calling this on every start does not
        // restart the 7-day cycle. A changed period or delay only applies under a new name or
        // after the old work is cancelled.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "weekly_wage_reminder", ExistingPeriodicWorkPolicy.KEEP, wage
        )
        // Daily auto-backup.
        val backup = PeriodicWorkRequestBuilder<AutoBackupWorker>(1, TimeUnit.DAYS)
            .setInitialDelay(6, TimeUnit.HOURS).build()
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "daily_auto_backup", ExistingPeriodicWorkPolicy.KEEP, backup
        )
        // Daily low-stock alerts.
        val lowStock = PeriodicWorkRequestBuilder<LowStockWorker>(1, TimeUnit.DAYS)
            .setInitialDelay(3, TimeUnit.HOURS).build()
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "daily_low_stock", ExistingPeriodicWorkPolicy.KEEP, lowStock
        )

        // ── LAN offline hub ──
        SalePrefs.allowNegativeStock(settings)
        LanHub.shared.autoStart(settings, AndroidLanHost(this))
        // Re-arm break reminders.
        CoroutineScope(Dispatchers.IO).launch {
            // Each step has its own runCatching, so a failure here does not stop the photo sweep
            // or the cash repair below. Runs on IO to keep database and file work off the main
            // thread.
            runCatching { BreakReminderWorker.rescheduleAll(this@App) }
            // Remove photo files that nothing refers to any more (the company logo is kept), then
            // repair the classification of manual cash rows.
            runCatching {
                val repo = Repo(AppDb.get(this@App))
                // The logo must be in the kept set, or its file would be swept away along with
                // unreferenced photos.
                PhotoStore.sweep(this@App, keptPhotoNames(repo))
                // This shares a runCatching with the sweep, so it is skipped whenever the sweep
                // throws.
                repo.repairManualCashClassification()
            }
        }
    }

    /** Photo file names still in use: those of live records plus the company logo, if one is set. */
    private suspend fun keptPhotoNames(repo: Repo): Set<String> {
        val names = repo.livePhotoFileNames()
        val logo = CompanyPrefs.logo(settings)
        // A blank logo setting means none is set, and it adds nothing to the set.
        return names + setOfNotNull(if (logo.isBlank()) null else logo)
    }
}
