/*
 * Renders a Material snackbar host that displays messages shown through the given state.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

@Composable
internal fun PayrollSnackbarHost(snackbar: SnackbarHostState) {
    SnackbarHost(hostState = snackbar)
}
