/*
 * Lays out the add-customer form fields, writing each edit into caller-owned name, phone and
 * address states that the save button also reads. NameSuggestions offers existing names from rows
 * while the name is typed, and picking one leads to that customer's id. Phone input goes through
 * digitsOnly, and a stored phone equal to it shows an error-coloured notice naming its owner.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brarirex.R
import com.brarirex.ui.components.NameSuggestions
import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.vm.CustomerRow

@Composable
internal fun CustomersColumnContent(
    rows: State<List<CustomerRow>>,
    onOpenCustomer: (Long) -> Unit,
    name: MutableState<String>,
    showAdd: MutableState<Boolean>,
    phone: MutableState<String>,
    address: MutableState<String>
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.customer_name)) },
            singleLine = true
        )
        // Suggest existing customers matching the typed name; picking one
        // opens that customer instead of adding a new one.
        val existingNames = rows.value.map { it.customer.name }
        // In onPick, if no row has exactly the picked name, firstOrNull yields null and neither
        // the form closes nor navigation happens. With duplicate names, the first row wins.
        NameSuggestions(
            current = name.value,
            all = existingNames,
            onPick = { picked ->
                rows.value.firstOrNull { it.customer.name == picked }?.let {
                    showAdd.value = false
                    onOpenCustomer(it.customer.id)
                }
            },
            existsMessage = { "«$it» از قبل ثبت است — برای دیدنِ پرونده\u200cاش لمس کنید." }
        )
        // Passing every change through digitsOnly lets phone.value be compared directly with
        // stored phones run through the same function.
        OutlinedTextField(
            value = phone.value,
            onValueChange = { phone.value = digitsOnly(it) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.customer_phone)) },
            singleLine = true
        )
        // Warn (non-blocking) if this phone already belongs to someone.
        val samePhone = if (phone.value.length >= 6)
            // The lookup only runs from six characters up, so typing "09123" shows nothing while
            // "091234" triggers it. A customer with a null phone never matches.
            rows.value.firstOrNull {
                it.customer.phone?.let { p ->
                    com.brarirex.ui.format.digitsOnly(
                        p
                    )
                } == phone.value
            } else null
        // Only the first matching customer is named, even if several share the number.
        samePhone?.let {
            Text(
                "این شماره برای «${it.customer.name}» ثبت است.",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelSmall
            )
        }
        // Unlike the other fields, this one is not single-line, so the address can span several
        // lines.
        OutlinedTextField(
            value = address.value,
            onValueChange = { address.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.customer_address)) }
        )
    }
}
