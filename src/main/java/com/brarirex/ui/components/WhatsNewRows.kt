package com.brarirex.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.brarirex.AppVersion

/** The running version: its title, build and commit, and where the build came from. */
@Composable
fun WhatsNewRows() {
    Text(AppVersion.title(), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
    Text(AppVersion.detail(), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    Text(
        AppVersion.channelNote(),
        style = MaterialTheme.typography.labelSmall,
        color = if (AppVersion.isRelease) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.error,
    )
}
