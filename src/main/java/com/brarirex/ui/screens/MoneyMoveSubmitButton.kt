/*
 * Draws the full-width submit button of the money-move form, labelled by whether it records a
 * payment. A click runs the view model's guard check first and submits only when that check
 * passes; otherwise the warnings go into state owned by the caller.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.brarirex.data.EntryGuard
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.vm.MoneyMoveViewModel

@Composable
internal fun MoneyMoveSubmitButton(
    vm: MoneyMoveViewModel,
    doSubmit: () -> Unit,
    isPayment: MutableState<Boolean>,
    name: MutableState<String>,
    amount: MutableState<String>,
    busy: State<Boolean>,
    type: MutableState<String>,
    warnings: MutableState<List<EntryGuard.Warning>>,
) {
    val label = if (isPayment.value) "ثبت پرداخت" else "ثبت دریافت"
    // A click guards the trimmed name and the amount parsed as Long, where unparseable text counts
    // as 0. An empty warning list submits at once; otherwise the list is stored for the caller to
    // show. The button is enabled only for a non-blank name and an amount above zero: "250"
    // enables it, while "" parses to 0 and disables it.
    BusyButton(
        label,
        onClick = {
            val w = vm.guard(type.value, name.value.trim(), amount.value.toLongOrNull() ?: 0L, isPayment.value)
            if (w.isEmpty()) doSubmit() else warnings.value = w
        },
        busy = busy.value,
        enabled = name.value.isNotBlank() && (amount.value.toLongOrNull() ?: 0L) > 0,
        modifier = Modifier.fillMaxWidth(),
    )
}
