/*
 * Lays out the backup and export section of the settings screen as a Compose column. Each button
 * either calls the backup view model directly or hands a suggested file name or MIME filter to one
 * of the activity-result launchers passed in, so picking the file and handling the chosen Uri stay
 * with the caller. The last line mirrors the current BackupUi state and recomposes whenever that
 * State changes.
 */
package com.brarirex.ui.screens

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.vm.BackupUi
import com.brarirex.ui.vm.BackupViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Timestamp used in the names of exported files
private fun stamp(): String = SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.US).format(Date())

@Composable
fun SettingsBackupContent(
    backupVm: BackupViewModel,
    context: Context,
    backupLauncher: ManagedActivityResultLauncher<String, Uri?>,
    restoreLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    ordersCsvLauncher: ManagedActivityResultLauncher<String, Uri?>,
    txCsvLauncher: ManagedActivityResultLauncher<String, Uri?>,
    backupUiState: State<BackupUi>
) {
    val vm = backupVm
    val ctx = context
    Column(
        Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            "پشتیبان‌گیری و خروجی داده‌ها",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            "از کل دیتابیس نسخه پشتیبان بگیرید یا خروجی اکسل (CSV) تهیه کنید.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        // auto-backup status
        val autoAt = vm.lastAutoBackupTime(ctx)
        // Only a positive stored time counts as a finished auto-backup; zero or a negative value
        // selects the message saying the first one is still to come. The time is read again on
        // every recomposition.
        val autoMsg = if (autoAt > 0) "پشتیبانِ خودکارِ روزانه روشن است — آخرین پشتیبان: ${PersianDate.shortWithTime(autoAt)} (پوشهٔ Downloads/KhayatYar)"
                      else "پشتیبانِ خودکارِ روزانه روشن است — نخستین پشتیبان به‌زودی در Downloads/KhayatYar ذخیره می‌شود."
        Text(
            autoMsg,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelMedium
        )
        Text(
            "پشتیبانِ خودکار فقط دفتر است و روی همین گوشی می‌ماند (۷ نسخهٔ آخر). پشتیبانِ دستی، که خودتان می‌گیرید یا می‌فرستید، عکس‌ها را هم دارد — همان است که اگر گوشی گم شود به کارتان می‌آید.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        // Sharing goes straight to the view model with the context and does not pass through any
        // launcher.
        OutlinedButton({ vm.shareBackup(ctx) }, Modifier.fillMaxWidth()) { Text("ارسال نسخه پشتیبان") }
        // stamp() runs at click time, so each save gets a year-month-day_hour-minute name;
        // Locale.US keeps ASCII digits whatever the device locale.
        OutlinedButton({ backupLauncher.launch("KhayatYar-backup-${stamp()}.ajb") }, Modifier.fillMaxWidth()) { Text("ذخیره نسخه پشتیبان") }
        // The wildcard MIME type lets any file be picked, whatever type its provider reports for
        // the backup file.
        OutlinedButton({ restoreLauncher.launch(arrayOf("*/*")) }, Modifier.fillMaxWidth()) { Text("بازگردانی از نسخه پشتیبان") }
        OutlinedButton({ ordersCsvLauncher.launch("orders-${stamp()}.csv") }, Modifier.fillMaxWidth()) { Text("خروجی سفارش‌ها (CSV)") }
        OutlinedButton({ txCsvLauncher.launch("transactions-${stamp()}.csv") }, Modifier.fillMaxWidth()) { Text("خروجی تراکنش‌ها (CSV)") }
        // A null message hides the status line entirely. Otherwise isError picks the error or
        // primary color, and restartRequired makes the text bold.
        val msg = backupUiState.value.message
        if (msg != null) {
            val tint = if (backupUiState.value.isError) {
                MaterialTheme.colorScheme.error
            } else {
                MaterialTheme.colorScheme.primary
            }
            Text(
                msg,
                color = tint,
                fontWeight = if (backupUiState.value.restartRequired) FontWeight.Bold else FontWeight.Normal,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
