/*
 * Renders a text button that closes the scan dialog by hiding it through showScan, clearing the
 * view model's scan state, then clearing any shown scan error.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brarirex.ui.vm.FinishedSaleViewModel

@Composable
internal fun ClearScanButton(
    vm: FinishedSaleViewModel, showScan: MutableState<Boolean>, scanError: MutableState<String?>
) {
    TextButton(
        onClick = {
            showScan.value = false
            vm.clearScan()
            scanError.value = null
        }
    ) {
        Text("بستن")
    }
}
