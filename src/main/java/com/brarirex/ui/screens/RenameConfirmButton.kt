/*
 * Save button for the edit form. It calls `vm.rename` with the current name and size texts, then
 * clears the edit target to end editing.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brarirex.data.entities.FinishedStock
import com.brarirex.ui.vm.FinishedSaleViewModel

@Composable
internal fun RenameConfirmButton(
    vm: FinishedSaleViewModel,
    item: FinishedStock,
    nameState: MutableState<String>,
    sizeState: MutableState<String>,
    editTargetState: MutableState<FinishedStock?>,
) {
    // A blank name disables saving. The size text is not checked and may stay empty.
    val enabled = !nameState.value.isBlank()
    TextButton(
        onClick = {
            vm.rename(item, nameState.value, sizeState.value)
            editTargetState.value = null
        },
        enabled = enabled
    ) { Text("ذخیره") }
}
