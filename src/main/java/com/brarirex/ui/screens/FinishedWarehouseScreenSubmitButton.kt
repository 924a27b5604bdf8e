/*
 * Renders a text button that submits the typed code: blank or whitespace-only input does nothing,
 * otherwise the old error is cleared before the view model is asked to scan the code.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.brarirex.ui.vm.FinishedSaleViewModel

@Composable
internal fun SubmitScanButton(
    vm: FinishedSaleViewModel, scanInput: MutableState<String>, scanError: MutableState<String?>
) {
    TextButton(
        onClick = {
            if (scanInput.value.isNotBlank()) {
                scanError.value = null
                vm.scanCode(scanInput.value)
            }
        }
    ) {
        Text(
            "جستجو",
            fontWeight = FontWeight.Bold
        )
    }
}
