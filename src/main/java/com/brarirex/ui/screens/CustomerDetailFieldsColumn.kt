/*
 * Lays out editable name, phone and address fields bound straight to MutableState objects owned by
 * the caller. Each keystroke writes back into those states, which the caller can also hand to
 * CustomerDetailEditButton. A delete button switches from the edit view to delete confirmation by
 * flipping two flags.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
internal fun CustomerDetailFieldsColumn(
    name: MutableState<String>,
    phone: MutableState<String>,
    address: MutableState<String>,
    showEdit: MutableState<Boolean>,
    confirmDelete: MutableState<Boolean>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Name is single-line, and its value is what enables or disables the edit button.
        OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = nameLabelSlot, singleLine = true)
        // The phone keyboard type only changes the on-screen keyboard; the stored value stays free
        // text with no validation here.
        OutlinedTextField(
            value = phone.value,
            onValueChange = { phone.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = phoneLabelSlot,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
        )
        // Address omits singleLine, so it can span several lines.
        OutlinedTextField(address.value, { address.value = it }, Modifier.fillMaxWidth(), label = addressLabelSlot)
        // Both flags change in one click, so the edit view is hidden when delete confirmation is
        // raised.
        TextButton(onClick = { showEdit.value = false; confirmDelete.value = true }, content = deleteButtonLabelSlot)
    }
}
