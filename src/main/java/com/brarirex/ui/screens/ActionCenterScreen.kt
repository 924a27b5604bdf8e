/*
 * Shows the action center: a header that either says nothing is waiting or gives counts of urgent,
 * warning and total alerts, followed by one tinted card per alert. The screen reads the current
 * settings and pushes the last automatic backup time into the view model, which can then include a
 * backup alert in ui. Cards whose alert has a route are clickable and pass that route to
 * onNavigate. Cards without a route are shown but do nothing when tapped.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.prefs.BackupPrefs
import com.brarirex.prefs.LocalSettings
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.ActionCenterViewModel
import com.brarirex.ui.vm.AlertSeverity

/** Today's alerts, urgent first; tapping one opens the screen where it is dealt with. */
@Composable
fun ActionCenterScreen(vm: ActionCenterViewModel, onNavigate: (String) -> Unit, onBack: () -> Unit) {
    val settings = LocalSettings.current
    // Keyed on the settings object, so the backup time is sent again only when a different
    // settings instance is provided, not on every recomposition.
    LaunchedEffect(settings) { vm.setLastBackup(BackupPrefs.lastAuto(settings)) }
    val ui by vm.ui.collectAsState()
    AppScreen("کارهای امروز", onBack) { padding ->
        LazyColumn(
            Modifier.padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // fa turns each count into Persian digits; the counts line appears only when allClear
            // is false.
            item {
                Text(
                    if (ui.allClear) "کاری منتظر نیست"
                    else "${fa(ui.urgent)} فوری • ${fa(ui.warn)} هشدار • ${fa(ui.total)} در کل",
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // The id is the lazy key, so ids must be unique within ui.alerts or the list fails.
            items(ui.alerts, key = { it.id }) { alert ->
                val c = MaterialTheme.colorScheme
                // A when expression with no else: adding an AlertSeverity value stops this
                // compiling until it gets its own container and content color pair.
                val (bg, fg) = when (alert.severity) {
                    AlertSeverity.URGENT -> c.errorContainer to c.onErrorContainer
                    AlertSeverity.WARN -> c.tertiaryContainer to c.onTertiaryContainer
                    AlertSeverity.INFO -> c.surfaceContainerLow to c.onSurface
                }
                // With a null route the card is not clickable, and the let also skips onNavigate,
                // so tapping does nothing.
                AppCard(Modifier.clickable(enabled = alert.route != null) { alert.route?.let(onNavigate) }, containerColor = bg) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // A null description leaves the icon out of accessibility output; the
                        // title beside it is read instead.
                        Icon(alert.icon, contentDescription = null, tint = fg)
                        Text(alert.title, color = fg, fontWeight = FontWeight.Bold)
                    }
                    Text(alert.detail, color = fg, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
