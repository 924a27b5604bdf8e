/*
 * Renders a full-width confirm button inside a lazy list item. A click either calls finish or, for
 * a new supplier, sets the caller-owned askPermanent flag to raise the permanent-supplier prompt.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brarirex.R

@Composable
internal fun androidx.compose.foundation.lazy.LazyItemScope.ProcurementConfirmButton(
    supplierIsNew: State<Boolean>,
    finish: () -> Unit,
    askPermanent: MutableState<Boolean>,
) {
    // supplierIsNew is read when the button is clicked, not when it is composed, so the choice
    // follows the latest state.
    Button(
        onClick = {
            // A new supplier must first be confirmed as permanent before finishing.
            if (supplierIsNew.value) askPermanent.value = true else finish()
        },
        modifier = Modifier.fillMaxWidth(),
        content = { Text(stringResource(R.string.ok_confirm_purchase)) },
    )
}
