/*
 * Shows the pending payroll message in a snackbar and, once that suspending call returns, clears
 * it in the view model; a null message does nothing.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

import com.brarirex.ui.vm.PayrollViewModel

internal suspend fun PayrollMessageEffect(
    messageState: State<String?>,
    snackbar: SnackbarHostState,
    vm: PayrollViewModel
) {
    messageState.value?.let {
        snackbar.showSnackbar(it)
        vm.clearMessage()
    }
}
