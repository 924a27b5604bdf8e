package com.brarirex.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Compact "What's New in Version X" card. Reusable anywhere a short release
 * summary is needed.
 */
@Composable
fun AppVersionCard(modifier: Modifier = Modifier) {
    // Card content comes entirely from WhatsNewRows; update it there.
    AppCard(modifier) { WhatsNewRows() }
}
