/*
 * Renders one lazy-list item for choosing a payee type and a payee name, and keeps no state of its
 * own. Every choice goes into MutableState holders that the caller owns. The type chips write
 * typeState. The picker button opens a dropdown by setting pickerOpenState. PayeeDropdownContent
 * receives those same holders along with uiState. The button and the text field both read
 * nameState, so they always show the same name.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.ui.platform.AppDropdownMenu
import com.brarirex.ui.vm.MoneyMoveUi
import com.brarirex.ui.vm.payeeTypes

// Payee item of the money-move list: payee type chips in two rows, a picker
// for known names and a free-text name field. Picking a type clears the name.
internal class MoneyMoveItemContent(
    private val typeState: MutableState<String>,
    private val nameState: MutableState<String>,
    private val pickerOpenState: MutableState<Boolean>,
    private val uiState: State<MoneyMoveUi>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // The first three payeeTypes entries go in the top row. If there are fewer than
                // three, take returns all of them and the second row stays empty. The key is what
                // gets stored and compared, and the label is what gets shown.
                payeeTypes.take(3).forEach { (key, label) ->
                    FilterChip(selected = typeState.value == key, onClick = { typeState.value = key; nameState.value = "" }, label = { Text(label) })
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // drop(3) puts every entry after the first three in the second row. With five
                // types, the split is three and two, so each type appears exactly once.
                payeeTypes.drop(3).forEach { (key, label) ->
                    FilterChip(selected = typeState.value == key, onClick = { typeState.value = key; nameState.value = "" }, label = { Text(label) })
                }
            }
            Box(contentAlignment = Alignment.TopStart) {
                OutlinedButton(onClick = { pickerOpenState.value = true }, modifier = Modifier.fillMaxWidth()) {
                    // The button shows the current name, which is empty right after a chip click.
                    Text(nameState.value)
                }
                AppDropdownMenu(
                    expanded = pickerOpenState.value,
                    onDismissRequest = { pickerOpenState.value = false },
                ) {
                    // It gets the same state holders, so it can read the chosen type and change
                    // the name or close the menu without callbacks.
                    PayeeDropdownContent(uiState, typeState, pickerOpenState, nameState).run { invoke() }
                }
            }
            // Each keystroke overwrites nameState, and so does picking a name, so whichever
            // happens last wins.
            OutlinedTextField(
                value = nameState.value,
                onValueChange = { nameState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Or type name") },
                singleLine = true,
            )
        }
    }
}
