package com.brarirex.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.lan.HubClientState
import com.brarirex.ui.components.Pill
import com.brarirex.ui.format.PersianDate
import com.brarirex.ui.format.fa

// Card with the hub connection status, the hub name, the role, the pending
// count, the last sync time and the refresh button.
@Composable
private fun StatusCard(ui: HubClientState, onRefresh: () -> Unit) {
    Glass {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .background(
                        if (ui.connected) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.error,
                        CircleShape,
                    ),
            )
            // A blank hubName falls back to a fixed label; weight(1f) lets the text take the free
            // width and keeps the pill at the row's end.
            Text(
                text = if (ui.connected) "وصل به ${ui.hubName.ifBlank { "کامپیوترِ کارگاه" }}"
                else "وصل نیست",
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Bold,
            )
            // When role is null the pill is still drawn, with an empty label, so the row layout
            // stays the same.
            Pill(ui.role?.label ?: "")
        }
        if (ui.person.isNotBlank()) {
            Text("به نامِ ${ui.person}", style = MaterialTheme.typography.bodySmall)
        }
        ui.problem?.let { problem ->
            Text(
                problem,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
            LocalNetworkHint(problem)
        }
        if (ui.hubReadOnly) {
            Text(
                "کامپیوترِ کارگاه فقط\u200cخواندنی است؛ کارِ تازه پذیرفته نمی\u200cشود.",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Text(
            buildString {
                append("در صفِ ارسال: ${fa(ui.pending)}")
                // With no lastSyncAt only the pending count is shown, without a separator.
                ui.lastSyncAt?.let { append(" • آخرین داده: ${PersianDate.shortWithTime(it)}") }
            },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
        // Refresh is disabled while ui.syncing is true, so a new fetch can't be started until the
        // current one ends.
        OutlinedButton(onClick = onRefresh, enabled = !ui.syncing) {
            Text(if (ui.syncing) "در حالِ دریافت…" else "تازه\u200cسازی")
        }
    }
}
