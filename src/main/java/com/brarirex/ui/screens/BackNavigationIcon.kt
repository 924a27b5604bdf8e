/*
 * Icon button drawing BackIcon that calls the supplied onBack callback when tapped.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun BackNavigationIcon(onBack: () -> Unit) {
    IconButton(onBack) { BackIcon() }
}
