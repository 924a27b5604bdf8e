/*
 * Renders the top bar's leading back button, which calls onBack when tapped.
 */
package com.brarirex.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun TopBarNavigationIcon(
    onBack: () -> Unit,
) {
    // The auto-mirrored arrow flips direction in right-to-left layouts.
    IconButton(
        onClick = onBack,
        content = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    )
}
