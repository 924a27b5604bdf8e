package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Full-width outlined button that opens the customer picker, and its label follows the size of
 * customers.
 */
internal class CustomerPickerButton(
    val showCustomerPicker: MutableState<Boolean>,
    val customers: State<List<String>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Created only on the first composition with no keys, so it keeps writing to the
        // showCustomerPicker captured then.
        // Opens the customer picker
        val onClick = remember { { showCustomerPicker.value = true } }
        // The label reads customers.value inside its own lambda, so a change in the list refreshes
        // only the label.
        OutlinedButton(onClick, Modifier.fillMaxWidth()) { PickerButtonLabel(customers).invoke(this) }
    }
}
