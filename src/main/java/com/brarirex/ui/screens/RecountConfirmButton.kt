/*
 * Confirm button for a recount. It passes the item, the counted quantity and the note to
 * `vm.recount`, then clears the count target to close the form.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brarirex.data.entities.FinishedStock
import com.brarirex.ui.vm.FinishedSaleViewModel

@Composable
internal fun RecountConfirmButton(
    counted: Int?,
    diff: Int,
    vm: FinishedSaleViewModel,
    item: FinishedStock,
    noteState: MutableState<String>,
    busy: State<Boolean>,
    countTargetState: MutableState<FinishedStock?>,
) {
    // The button is enabled only when the count parsed, differs from the record and nothing is
    // busy. So `counted` is non-null whenever a click fires.
    val enabled = counted != null && diff != 0 && !busy.value
    TextButton(
        onClick = {
            vm.recount(item, counted ?: item.qty, noteState.value)
            countTargetState.value = null
        },
        enabled = enabled
    ) { Text("ثبت اصلاحیه") }
}
