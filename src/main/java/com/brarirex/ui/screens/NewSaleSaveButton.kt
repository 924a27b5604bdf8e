/*
 * Draws the full-width save button for a new sale, labelled with the ready line count and subtotal
 * when saving is allowed. A tap runs the view model's guard, then either saves at once or
 * publishes the warnings to shared state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.brarirex.data.EntryGuard
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.format.afn
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.NewSaleUi
import com.brarirex.ui.vm.NewSaleViewModel

@Composable
internal fun NewSaleSaveButton(
    vm: NewSaleViewModel,
    uiState: State<NewSaleUi>,
    busyState: State<Boolean>,
    warningsState: MutableState<List<EntryGuard.Warning>>,
) {
    val s = uiState.value
    val busy = busyState.value

    // Label and enabled flag both read canSave, so the fallback prompt shows only on a disabled
    // button.
    BusyButton(
        text = if (s.canSave) "ثبت فاکتور (${s.readyLines.fa()} ردیف • ${s.subtotal.afn()})" else "دست\u200cکم یک ردیفِ کامل لازم است",
        onClick = {
            // Only save directly when the guard raises no warnings; otherwise show them first
            val w = vm.guard()
            if (w.isEmpty()) vm.save() else warningsState.value = w
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = s.canSave,
        busy = busy,
    )
}
