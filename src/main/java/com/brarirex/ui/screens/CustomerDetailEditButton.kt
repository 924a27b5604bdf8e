/*
 * Renders a text button that sends the current name, phone and address values to model.edit,
 * passing a callback that clears showEdit.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.brarirex.ui.vm.CustomerDetailViewModel

@Composable
internal fun CustomerDetailEditButton(
    model: CustomerDetailViewModel,
    name: MutableState<String>,
    phone: MutableState<String>,
    address: MutableState<String>,
    showEdit: MutableState<Boolean>,
) {
    TextButton(
        onClick = { model.edit(name.value, phone.value, address.value) { showEdit.value = false } },
        enabled = name.value.isNotBlank(),
        content = editButtonLabelSlot,
    )
}
