/*
 * Lists the customers from the view model's rows flow and lets the user add a new one through a
 * dialog. Four remembered states are held here: a flag that shows the dialog, and drafts for the
 * name, phone and address. These are handed as state objects to the dialog's confirm button and
 * body, so all of them read and write the same values. The add button clears the drafts before it
 * raises the flag. Each list entry is drawn through CustomerCardItem, and CustomerCardContent lays
 * out one row's name, debt and dial chip.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.platform.LocalSystemActions
import com.brarirex.platform.SystemActions
import com.brarirex.ui.components.AddFab
import com.brarirex.ui.components.AppTopBar
import com.brarirex.ui.format.afn
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.CustomerRow
import com.brarirex.ui.vm.CustomersViewModel

/** The customers, by name, each opening their file; the add button takes a new one. */
@Composable
fun CustomersScreen(viewModel: CustomersViewModel, onBack: () -> Unit, onOpenCustomer: (Long) -> Unit) {
    // rows is kept as a State rather than delegated because the dialog helpers take the State
    // itself; the list body reads rows.value once for each composition.
    val rows = viewModel.rows.collectAsState()
    val message by viewModel.message.collectAsState()
    val system = LocalSystemActions.current
    // Plain remember: the open flag and the typed drafts are lost when the activity is recreated,
    // so an open dialog closes and its text is dropped.
    val showAdd = remember { mutableStateOf(false) }
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    if (showAdd.value) {
        AppAlertDialog(
            onDismissRequest = { showAdd.value = false },
            confirmButton = { AddCustomerButtonContent(viewModel, name, rows, phone, address, showAdd) },
            dismissButton = { TextButton(onClick = { showAdd.value = false }) { Text("انصراف") } },
            title = { Text("مشتری تازه") },
            text = { CustomersColumnContent(rows, onOpenCustomer, name, showAdd, phone, address) },
        )
    }
    Scaffold(
        topBar = { AppTopBar("مشتری‌ها", onBack) },
        floatingActionButton = {
            AddFab("مشتری تازه", {
                // The drafts are reset before the dialog opens, so text from an earlier unfinished
                // entry never shows again.
                name.value = ""; phone.value = ""; address.value = ""
                showAdd.value = true
            })
        },
    ) { padding ->
        val list = rows.value
        LazyColumn(Modifier.padding(padding), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The message shows at the top of the list in the error colour; tapping it asks the
            // view model to clear it.
            message?.let { m -> item { Text(m, color = MaterialTheme.colorScheme.error, modifier = Modifier.clickable { viewModel.clearMessage() }) } }
            if (list.isEmpty()) item { Text("هنوز مشتری‌ای ثبت نشده", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            val card = CustomerCardItem(list, { onOpenCustomer(it.customer.id) }, system)
            // Items are keyed by customer id, so ids must be unique within the list; LazyColumn
            // throws on a duplicate key.
            items(
                count = list.size,
                key = { i -> list[i].customer.id },
                contentType = CustomerContentTypeLookup({ "customer" }, list),
            ) { i -> card(this, i) }
        }
    }
}

/** A customer's card: the name, what they owe, and their phone to call. */
@Composable
internal fun CustomerCardContent(row: CustomerRow, system: SystemActions) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(row.customer.name, fontWeight = FontWeight.Bold)
        // The debt line appears only when owed is above zero; zero or a negative amount shows
        // nothing.
        if (row.owed > 0) Text("بدهی: ${afn(row.owed)}", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        // The call chip is skipped when the phone is null, empty or only whitespace; the phone is
        // dialled exactly as stored, without trimming.
        row.customer.phone?.takeIf { it.isNotBlank() }?.let { p ->
            AssistChip(onClick = { system.dial(p) }, label = { Text(p) }, leadingIcon = { Icon(Icons.Default.Call, contentDescription = null) })
        }
    }
}
