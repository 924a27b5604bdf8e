/*
 * Shows one customer's record and lets the user edit, adjust or delete it, using state from
 * CustomerDetailViewModel. A LaunchedEffect keyed on customerId asks the view model to load that
 * customer. The screen then collects the summary, measurements, installment schedule, per-order
 * code map and edit error as Compose state. Local boolean flags choose which modal dialogs are
 * composed ahead of the Scaffold. Each dialog's Save button hands its raw field text to a view
 * model method, and the edit, adjust and notes dialogs close through a callback passed along with
 * it. The body stays empty until summary.customer is non-null, then shows stats, quick actions, an
 * identity card and a tappable order list.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brarirex.platform.LocalDocs
import com.brarirex.platform.LocalSystemActions
import com.brarirex.ui.platform.AppAlertDialog
import com.brarirex.ui.vm.CustomerDetailViewModel

import kotlinx.coroutines.launch

/**
 * Takes the view model that owns all loading and saving, the id to load, a back action that is
 * also passed to deleteCustomer, and an order callback that receives the tapped order's String id.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomerDetailScreen(
    vm: CustomerDetailViewModel,
    customerId: Long,
    onBack: () -> Unit,
    onOpenOrder: (String) -> Unit,
) {
    // Keyed on customerId, so load runs once per distinct id rather than on every recomposition. A
    // new id cancels the running effect and loads again.
    LaunchedEffect(customerId) { vm.load(customerId) }

    val summary by vm.summary.collectAsState()
    // Maps an order id to a short string printed under that order's card, and orders with no entry
    // show nothing extra.
    val line by vm.designCodeByOrder.collectAsState()
    // Both values resolve to whatever the nearest composition-local providers above this screen
    // supply.
    val docs = LocalDocs.current
    val actions = LocalSystemActions.current
    // This scope belongs to the composition, so a share job launched from the menu is cancelled if
    // the screen leaves composition.
    val scope = rememberCoroutineScope()
    var menuOpen by remember { mutableStateOf(false) }
    val measurements by vm.measurements.collectAsState()
    // These flags are held with remember, not rememberSaveable, so any open dialog is closed again
    // after activity recreation.
    var showComm by remember { mutableStateOf(false) }
    var showNotes by remember { mutableStateOf(false) }
    var showInstallment by remember { mutableStateOf(false) }
    val schedule by vm.installments.collectAsState()
    var showEditCustomer by remember { mutableStateOf(false) }
    var showDelete by remember { mutableStateOf(false) }
    // While editError is non-null the error dialog keeps being composed, and both dismissing it
    // and tapping OK call clearEditError.
    val editError by vm.editError.collectAsState()
    // Inline error surface for failed edits and deletes.
    editError?.let { msg ->
        AppAlertDialog(
            onDismiss = { vm.clearEditError() },
            title = {
                Text(
                    "Couldn't save changes",
                    style = JamaFont.cond(12, 800),
                    color = JamaColors.Red600,
                )
            },
            text = { Text(msg, style = JamaFont.body(13, false), color = JamaColors.Slate700) },
            confirm = {
                TextButton(onClick = { vm.clearEditError() }) {
                    Text("OK", fontFamily = JamaFont.Condensed, fontWeight = FontWeight.Bold)
                }
            },
        )
    }
    // Customer is null until the summary has loaded, so the edit and delete dialogs cannot appear
    // before then even if their flags are set.
    val customer = summary.customer
    customer?.let { cust ->
        if (showEditCustomer) {
            // This remember sits inside the showEditCustomer branch, so closing the dialog drops
            // the typed values. Reopening seeds them again from the stored customer. For example,
            // typing a new name and tapping Cancel leaves the old name in place next time.
            var name by remember(cust.id) { mutableStateOf(cust.name) }
            // A null phone is turned into an empty string because the text field needs a non-null
            // value.
            var phone by remember(cust.id) { mutableStateOf(cust.phone.orEmpty()) }
            var address by remember(cust.id) { mutableStateOf(cust.address) }
            AppAlertDialog(
                onDismiss = { showEditCustomer = false },
                title = {
                    Text(
                        "Edit Customer",
                        color = JamaColors.Indigo700,
                        fontWeight = FontWeight.ExtraBold,
                    )
                },
                confirm = {
                    Button(
                        onClick = {
                            vm.updateCustomer(name, phone, address) {
                                // The dialog closes only when the view model runs this callback,
                                // so if the callback is not run it stays open with the typed
                                // values.
                                showEditCustomer = false
                            }
                        },
                        colors = ButtonDefaults.buttonColors(
                            containerColor = JamaColors.Indigo600,
                        ),
                    ) {
                        Text("Save", fontFamily = JamaFont.Condensed, fontWeight = FontWeight.Bold)
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showEditCustomer = false }) {
                        Text("Cancel", color = JamaColors.Slate400)
                    }
                },
                text = {
                    Column {
                        OutlinedTextField(
                            value = name,
                            onValueChange = { name = it },
                            label = { Text("Name *") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(Modifier.height(8.dp))
                        // Every non-digit is removed, including from pasted text, so "+92 300-1"
                        // is stored as "923001".
                        OutlinedTextField(
                            value = phone,
                            onValueChange = { v -> phone = v.filter { it.isDigit() } },
                            label = { Text("Phone") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(Modifier.height(8.dp))
                        OutlinedTextField(
                            value = address,
                            onValueChange = { address = it },
                            label = { Text("Address") },
                            minLines = 2,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Spacer(Modifier.height(8.dp))
                        // Deleting is reached from the edit dialog.
                        TextButton(onClick = { showEditCustomer = false; showDelete = true }) {
                            Text("Delete Customer", color = JamaColors.Red600)
                        }
                    }
                },
            )
        }
    }

    // Balance adjustment dialog.
    if (showComm) {
        // Amount and reason are remembered inside the showComm branch, so they start empty each
        // time the dialog opens.
        var amount by remember { mutableStateOf("") }
        var reason by remember { mutableStateOf("") }
        AppAlertDialog(
            onDismiss = { showComm = false },
            title = {
                Text(
                    "Adjust",
                    color = JamaColors.Indigo700,
                    fontWeight = FontWeight.ExtraBold,
                )
            },
            confirm = {
                Button(
                    onClick = {
                        vm.adjustBalance(amount, reason) {
                            // The adjust dialog closes only when adjustBalance runs this callback.
                            showComm = false
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = JamaColors.Indigo600),
                ) {
                    Text("Save", fontFamily = JamaFont.Condensed, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showComm = false }) {
                    Text("Cancel", color = JamaColors.Slate400)
                }
            },
            text = {
                Column {
                    OutlinedTextField(
                        value = amount,
                        onValueChange = { v -> amount = v.filter { it.isDigit() || it == '.' } },
                        label = { Text("Amount (Rs) *") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(8.dp))
                    OutlinedTextField(
                        value = reason,
                        onValueChange = { reason = it },
                        label = { Text("Reason") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            },
        )
    }

    // Free-form per-client notes.
    if (showNotes) {
        // The note field starts empty each time and is not filled in from the customer's saved
        // notes.
        var note by remember { mutableStateOf("") }
        AppAlertDialog(
            onDismiss = { showNotes = false },
            title = {
                Text(
                    "Notes",
                    color = JamaColors.Indigo700,
                    fontWeight = FontWeight.ExtraBold,
                )
            },
            confirm = {
                Button(
                    onClick = { vm.saveNotes(note) { showNotes = false } },
                    colors = ButtonDefaults.buttonColors(containerColor = JamaColors.Indigo600),
                ) {
                    Text("Save", fontFamily = JamaFont.Condensed, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showNotes = false }) {
                    Text("Cancel", color = JamaColors.Slate400)
                }
            },
            text = {
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    label = { Text("Notes") },
                    minLines = 3,
                    modifier = Modifier.fillMaxWidth(),
                )
            },
        )
    }

    // Checking customer here lets the title read customer.name. The smart cast works because
    // customer is a local val.
    if (showDelete && customer != null) {
        AppAlertDialog(
            onDismiss = { showDelete = false },
            title = { Text("Delete ${customer.name}?", color = JamaColors.Red600, fontWeight = FontWeight.ExtraBold) },
            text = { Text("This cannot be undone.", style = JamaFont.body(13, false), color = JamaColors.Slate700) },
            confirm = {
                Button(onClick = { showDelete = false; vm.deleteCustomer(onBack) }, colors = ButtonDefaults.buttonColors(containerColor = JamaColors.Red600)) {
                    Text("Delete", fontFamily = JamaFont.Condensed, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = { TextButton(onClick = { showDelete = false }) { Text("Cancel", color = JamaColors.Slate400) } },
        )
    }

    if (showInstallment) {
        var amount by remember { mutableStateOf("") }
        // Frequency defaults to "30" days and, like the other two fields, resets each time the
        // dialog opens.
        var freq by remember { mutableStateOf("30") }
        var note by remember { mutableStateOf("") }
        AppAlertDialog(
            onDismiss = { showInstallment = false },
            title = { Text("Installments", color = JamaColors.Indigo700, fontWeight = FontWeight.ExtraBold) },
            confirm = {
                Button(onClick = {
                    vm.addInstallment(amount.toDoubleOrNull(), freq.toIntOrNull(), note); showInstallment = false
                }, colors = ButtonDefaults.buttonColors(containerColor = JamaColors.Indigo600)) {
                    Text("Add", fontFamily = JamaFont.Condensed, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = { TextButton(onClick = { showInstallment = false }) { Text("Cancel", color = JamaColors.Slate400) } },
            text = {
                Column {
                    // These fields are not filtered, so any text can be entered and the parsing at
                    // the Add button decides what reaches the view model.
                    OutlinedTextField(value = amount, onValueChange = { amount = it }, label = { Text("Amount (Rs) *") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    Spacer(Modifier.height(8.dp))
                    OutlinedTextField(value = freq, onValueChange = { freq = it }, label = { Text("Frequency (days)") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    Spacer(Modifier.height(8.dp))
                    OutlinedTextField(value = note, onValueChange = { note = it }, label = { Text("Note") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                }
            },
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Customer", fontFamily = JamaFont.Condensed, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                },
                actions = {
                    IconButton(onClick = { showEditCustomer = true }) { Icon(Icons.Outlined.Edit, contentDescription = "Edit") }
                    // Overflow menu with document export.
                    Box {
                        // The Box anchors the dropdown menu to this icon button.
                        IconButton(onClick = { menuOpen = true }) { Icon(Icons.Filled.MoreVert, contentDescription = "More") }
                        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                            // The menu closes first, then sharing runs in the composition scope
                            // with the summary snapshot held at click time.
                            DropdownMenuItem(
                                text = { Text("Share statement") },
                                onClick = {
                                    menuOpen = false
                                    scope.launch { docs.shareCustomerStatement(summary) }
                                },
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = JamaColors.White, titleContentColor = JamaColors.Indigo900),
            )
        },
    ) { pad ->
        summary.customer?.let { cust ->
            Column(modifier = Modifier.padding(pad).fillMaxSize().padding(16.dp)) {
                // Body content is composed only inside the non-null customer branch, so while
                // loading the Scaffold shows just its top bar.
                Text(cust.name, style = JamaFont.cond(26, 900), color = JamaColors.Indigo900)
                Text(
                    cust.phone.orEmpty(),
                    style = JamaFont.body(13, false),
                    color = JamaColors.Slate600,
                    modifier = Modifier.clickable { actions.dial(cust.phone.orEmpty()) },
                )
                Spacer(Modifier.height(12.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // Tone is Indigo only when receivable is above zero. A receivable of 0 or a
                    // negative value such as -200 shows Emerald.
                    StatCard(label = "Receivable", value = summary.receivable.toRs(), tone = if (summary.receivable > 0) StatTone.Indigo else StatTone.Emerald, modifier = Modifier.weight(1f))
                    Spacer(Modifier.width(8.dp))
                    StatCard(label = "Orders", value = "${summary.orderCount}", tone = StatTone.Indigo, modifier = Modifier.weight(1f))
                }
                Spacer(Modifier.height(8.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    StatCard(label = "Advance", value = summary.advance.toRs(), tone = StatTone.Indigo, modifier = Modifier.weight(1f))
                    Spacer(Modifier.width(8.dp))
                    // Reputation is computed by summary.reputation() on each recomposition of this
                    // row.
                    StatCard(label = "Reputation", value = summary.reputation().toString(), tone = StatTone.Slate, modifier = Modifier.weight(1f))
                }
                Spacer(Modifier.height(12.dp))
                Text(
                    "Quick actions",
                    style = JamaFont.cond(10, 900),
                    color = JamaColors.Slate400,
                    letterSpacing = 1.2.sp,
                )
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                ) {
                    // From left to right the three quick actions open the balance adjustment,
                    // installment and notes dialogs.
                    QuickAction { showComm = true }
                    QuickAction { showInstallment = true }
                    QuickAction { showNotes = true }
                }
                Spacer(Modifier.height(10.dp))
                HorizontalDivider(color = JamaColors.Slate100)

                // Identity block + communication history.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    border = androidx.compose.foundation.BorderStroke(
                        1.dp,
                        JamaColors.Slate100,
                    ),
                    colors = CardDefaults.cardColors(containerColor = JamaColors.White),
                ) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Outlined.MenuBook, null, tint = JamaColors.Indigo600)
                            Spacer(Modifier.width(8.dp))
                            Text(
                                "Identity & logs",
                                style = JamaFont.cond(15, 800),
                                color = JamaColors.Slate800,
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        // isNotBlank also hides notes that contain only whitespace.
                        if (cust.notes.isNotBlank()) {
                            Text(
                                "Notes: ${cust.notes}",
                                style = JamaFont.body(11, false),
                                color = JamaColors.Slate600,
                            )
                        }
                        // Only the first two measurements appear, each printed with its raw
                        // valuesJson text.
                        measurements.take(2).forEach { m ->
                            Text(
                                "${m.label}: ${m.valuesJson}",
                                style = JamaFont.mono(10),
                                color = JamaColors.Slate400,
                            )
                        }
                        // The card shows only the count of scheduled installments, not the
                        // installments themselves.
                        if (schedule.isNotEmpty()) {
                            Text(
                                "Installments: ${schedule.size}",
                                style = JamaFont.mono(10),
                                color = JamaColors.Slate400,
                            )
                        }
                        // The creation line is always drawn last in the card, even when there are
                        // no notes, measurements or installments.
                        Text(
                            "${cust.createdAt.toDateString()} \u00B7 Customer created",
                            style = JamaFont.mono(10),
                            color = JamaColors.Slate400,
                        )
                    }
                }
                Spacer(Modifier.height(16.dp))
                Row(horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth()) {
                    Text("Orders", style = JamaFont.cond(16, 800), color = JamaColors.Indigo900)
                }
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Keying items by order id keeps each card's state tied to its order when the
                    // list changes. Ids must be unique within summary.orders, because LazyColumn
                    // rejects repeated keys.
                    items(summary.orders, key = { it.id }) { o ->
                        Card(
                            modifier = Modifier.fillMaxWidth().clickable { onOpenOrder(o.id) },
                            border = androidx.compose.foundation.BorderStroke(
                                1.dp,
                                JamaColors.Slate100,
                            ),
                            colors = CardDefaults.cardColors(containerColor = JamaColors.White),
                        ) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                Row(horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth()) {
                                    Text(o.orderNum, style = JamaFont.mono(11))
                                    // The raw status is turned into display text by
                                    // orderStatusLabel.
                                    Text(orderStatusLabel(o.status), style = JamaFont.mono(11), color = JamaColors.Indigo600)
                                }
                                Spacer(Modifier.height(4.dp))
                                Text(o.description, style = JamaFont.body(12, false), color = JamaColors.Slate700)
                                // The extra line appears only when the map loaded by the view
                                // model has an entry for this order.
                                line[o.id]?.let { code ->
                                    Text(code, style = JamaFont.mono(10), color = JamaColors.Slate400)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
