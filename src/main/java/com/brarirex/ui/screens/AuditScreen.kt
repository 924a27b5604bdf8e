/*
 * Lists audit log entries from AuditViewModel as cards showing the action, an optional detail, the
 * user and the time. An empty list shows a single placeholder line instead.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.vm.AuditViewModel

/** The audit log, newest first: what was done, its detail, who did it and when. */
@Composable
fun AuditScreen(vm: AuditViewModel, navigateBack: () -> Unit) {
    // Recomposes whenever the view model emits a new list; the list is shown in the order it
    // arrives.
    val logs by vm.logs.collectAsState()
    AppScreen(title = "تاریخچه", onBack = navigateBack) { pad ->
        LazyColumn(
            Modifier.padding(pad).fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The items call below still runs on an empty list and simply adds nothing.
            if (logs.isEmpty()) item { Text("هنوز رویدادی ثبت نشده.", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            // Keys are log ids, which must be unique within logs.
            items(logs, key = { it.id }) { log ->
                AppCard {
                    Text(log.action, style = MaterialTheme.typography.titleSmall)
                    // Blank details take no row, so short entries stay compact.
                    if (log.detail.isNotBlank()) Text(log.detail, style = MaterialTheme.typography.bodySmall)
                    // User and time share one line, with the time formatted by
                    // PersianDate.shortWithTime.
                    Text(
                        "${log.user} • ${PersianDate.shortWithTime(log.at)}",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
