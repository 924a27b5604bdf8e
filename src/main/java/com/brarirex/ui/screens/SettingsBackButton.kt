package com.brarirex.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Navigation icon of the settings top bar: an icon button that runs onBack.
internal fun SettingsBackButton(
    onBack: () -> Unit,
    icon: @Composable () -> Unit,
): @Composable () -> Unit = {
    IconButton(onClick = onBack, content = icon)
}
