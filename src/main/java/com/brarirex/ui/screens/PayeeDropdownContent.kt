/*
 * Lists the payees of the selected type as menu items; choosing one copies its name into the
 * caller's name state and closes the picker.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brarirex.ui.platform.AppDropdownMenuItem
import com.brarirex.ui.vm.MoneyMoveUi
import com.brarirex.ui.vm.PayeeOption

internal class PayeeDropdownContent(
    private val uiState: State<MoneyMoveUi>,
    private val typeState: MutableState<String>,
    private val pickerOpenState: MutableState<Boolean>,
    private val nameState: MutableState<String>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        val options: List<PayeeOption> = uiState.value.of(typeState.value)
        // Placeholder item when there are no payees of the selected type
        if (options.isEmpty()) {
            // Clicking the placeholder only closes the picker, leaving the name unchanged.
            AppDropdownMenuItem({ Text("هنوز نامی از این نوع ثبت نشده") }, { pickerOpenState.value = false }, false)
        }
        for (option in options) {
            AppDropdownMenuItem({ PayeeOptionRow(option) }, {
                nameState.value = option.name
                pickerOpenState.value = false
            })
        }
    }
}
