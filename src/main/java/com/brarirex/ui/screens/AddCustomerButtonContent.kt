/*
 * Renders the save button of the add-customer form, reading the shared name, phone and address
 * states. It is enabled only for a non-blank name for which NameMatch.exact returns null against
 * the current customer names.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.brarirex.R
import com.brarirex.ui.vm.CustomerRow
import com.brarirex.ui.vm.CustomersViewModel
import com.brarirex.util.NameMatch

@Composable
internal fun AddCustomerButtonContent(
    vm: CustomersViewModel,
    name: MutableState<String>,
    rows: State<List<CustomerRow>>,
    phone: MutableState<String>,
    address: MutableState<String>,
    showAdd: MutableState<Boolean>
) {
    // Block saving a name that already exists.
    val dupByName = NameMatch.exact(
        name.value,
        rows.value.map { it.customer.name }
    )
    // This is re-evaluated on each recomposition, so editing the name or a change in rows updates
    // it. A name of only spaces disables saving.
    val canSave = name.value.isNotBlank() && dupByName == null
    // Phone and address are passed as typed, even if empty. After addCustomer is called, clearing
    // showAdd hides the form.
    TextButton(
        onClick = {
            vm.addCustomer(name.value, phone.value, address.value)
            showAdd.value = false
        },
        enabled = canSave
    ) { Text(stringResource(R.string.save)) }
}
