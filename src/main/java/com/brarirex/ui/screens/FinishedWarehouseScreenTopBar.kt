/*
 * Builds the screen's top app bar from title, back icon and scan icon composables supplied by the
 * caller. The back button calls onBack. The scan button first clears the view model's scan, then
 * empties scanInput, and finally sets showScan. As a result, whatever observes showScan opens with
 * no leftover input or result. The caller owns both mutable states.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brarirex.ui.vm.FinishedSaleViewModel

/**
 * TopAppBar is experimental in Material 3, so calling it needs this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FinishedWarehouseScreenTopBar(
    onBack: () -> Unit,
    vm: FinishedSaleViewModel,
    scanInput: MutableState<String>,
    showScan: MutableState<Boolean>,
    title: @Composable () -> Unit,
    backIcon: @Composable () -> Unit,
    scanIcon: @Composable () -> Unit
) {
    TopAppBar(
        title = title,
        navigationIcon = {
            IconButton(
                onClick = onBack,
                content = backIcon
            )
        },
        actions = {
            IconButton(
                onClick = {
                    // Reset any previous scan and open the scanner with an empty input
                    vm.clearScan()
                    scanInput.value = ""
                    showScan.value = true
                },
                content = scanIcon
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    )
}
