/*
 * Renders a form for returning leftover purchased material to a supplier and recording the money
 * that came back, either as cash into a chosen account or as credit. The user's choices live in
 * local remembered state. The view model's ui flow supplies the material list, a message and a
 * done flag, and its busy flow gates the submit button. Submitting calls refundFromSupplier with
 * the parsed quantity and amount. The view model answers through ui.message, which the effect
 * shows in a snackbar, then clears, and on success also resets part of the form.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Store
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.brarirex.ui.vm.PurchaseReturnViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PurchaseReturnScreen(vm: PurchaseReturnViewModel, onBack: () -> Unit) {
    // Both flows are collected as state, so any change to the material list, the message or the
    // busy flag recomposes the form.
    val ui by vm.ui.collectAsState(); val busy by vm.busy.state.collectAsState()
    val snack = remember { SnackbarHostState() }
    // טופס בלי Stepper – בוחרים ספק+פריט+כמות, מחליטים זיכוי/מזומן ומגישים.
    var supplier by remember { mutableStateOf("") }
    // Only the name and unit are kept. The stock row in match is looked up again on each
    // recomposition by name, unit and, when one is chosen, supplier. For example, picking
    // ("Flour", "kg") with no supplier takes the first Flour/kg row from any supplier.
    var materialPick by remember { mutableStateOf<Pair<String,String>?>(null) } // name to unit
    var qty by remember { mutableStateOf("") }
    var amount by remember { mutableStateOf("") } // סכום להחזר (קנייה)
    var refundCash by remember { mutableStateOf(false) }
    // Holds "WALLET" or "BANK" and is set only by the two chips. It is still sent as cashAccount
    // when refundCash is false.
    var cashFrom by remember { mutableStateOf("WALLET") }
    var showMatPicker by remember { mutableStateOf(false) }
    var showSupPicker by remember { mutableStateOf(false) }

    // showSnackbar suspends until the snackbar goes away, and done is read before clearMessage is
    // called. On success, qty, amount and materialPick are reset, but supplier, refundCash and
    // cashFrom keep their values for the next return.
    LaunchedEffect(ui.message) { ui.message?.let { snack.showSnackbar(it); val done = ui.done; vm.clearMessage(); if (done) { qty = ""; amount = ""; materialPick = null } } }

    // המלאי שמתאים לחומר שנבחר (שם + יחידה), אם קיים
    val match = ui.materials.firstOrNull { it.name == materialPick?.first && it.unit == materialPick?.second && (supplier.isBlank() || it.supplier == supplier) }

    Scaffold(topBar = { TopAppBar(title = { Text("החזרת עודף מקנייה") }, navigationIcon = { IconButton(onClick=onBack){ Icon(Icons.Default.ArrowBack, null) } }, colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)) }, snackbarHost = { SnackbarHost(snack) }) { pad ->
        LazyColumn(Modifier.padding(pad).fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // With no materials, only this card is shown and none of the form items are emitted.
            if (ui.materials.isEmpty()) item {
                Card(Modifier.fillMaxWidth()){ Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally){
                    Icon(Icons.Default.Inventory2,null); Spacer(Modifier.height(8.dp))
                    Text("אין חומרים זמינים להחזרה", style = MaterialTheme.typography.titleLarge)
                    Spacer(Modifier.height(4.dp))
                    Text("בצע קנייה כדי להפעיל החזרה", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                } }
            } else {
                // ספק
                item {
                    // Supplier options come from the materials themselves, deduplicated and
                    // sorted. The menu has no entry that sets the choice back to blank "all
                    // suppliers".
                    val sup = ui.materials.map { it.supplier }.distinct().sorted()
                    Box {
                        ListItem(headlineContent = { Text(if (supplier.isBlank()) "ספק: (כל הספקים)" else supplier) },
                            supportingContent = { Text("לחץ כדי לבחור ספק") },
                            leadingContent = { Icon(Icons.Default.Store, null) },
                            modifier = Modifier.clickable { showSupPicker = true }
                        )
                        DropdownMenu(expanded = showSupPicker, onDismissRequest = { showSupPicker = false }) {
                            sup.forEach { s -> DropdownMenuItem(text = { Text(s) }, onClick = { supplier = s; showSupPicker = false }) }
                        }
                    }
                }
                // בחירת חומר מקדימה
                item {
                    Box {
                        ListItem(headlineContent = { Text(materialPick?.first ?: "בחר חומר") }, supportingContent = { Text(materialPick?.second ?: "") },
                            leadingContent = { Icon(Icons.Default.Inventory2, null) }, modifier = Modifier.clickable { showMatPicker = true })
                        DropdownMenu(expanded = showMatPicker, onDismissRequest = { showMatPicker = false }) {
                            // The list shows every material, not just the chosen supplier's.
                            // Picking one clears amount but keeps qty.
                            ui.materials.forEach { m -> DropdownMenuItem(text = { Text("${m.name} (${m.unit})") }, onClick = { materialPick = m.name to m.unit; amount = ""; showMatPicker = false }) }
                        }
                    }
                }
                // Quantity, amount, refund mode and submit appear only after a material is chosen.
                // This is why the validity check below does not test materialPick.
                if (materialPick != null) {
                    item {
                        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Input is cut down to digits, dots and commas, and each comma becomes
                            // a dot: "1,5" becomes "1.5". Several separators survive filtering,
                            // for example "1.2.3", which later fails to parse.
                            OutlinedTextField(qty, { qty = it.filter { ch -> ch.isDigit() || ch=='.' || ch==',' }.replace(',','.') },
                                label = { Text("כמות להחזרה (${materialPick?.second ?: ""}) – זמין: ${match?.quantityLeft ?: 0}") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                            // Same filtering as the quantity field. Because minus signs are
                            // dropped, the amount can only parse to a non-negative number or fail
                            // to parse.
                            OutlinedTextField(amount, { amount = it.filter { ch -> ch.isDigit() || ch=='.' || ch==',' }.replace(',','.') },
                                label = { Text("סכום במזומן שהתקבל בחזרה (₪)") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                        }
                    }
                    item {
                        Column {
                            // The supporting text names cashFrom even while credit mode is on,
                            // showing the account that stays selected.
                            ListItem(
                                headlineContent = { Text("קבל מזומן חזרה (אחרת – זיכוי)") },
                                supportingContent = { Text("ברירת מחדל: זיכוי ($cashFrom)") },
                                trailingContent = { Switch(refundCash, { refundCash = it }) }
                            )
                            // The source chips show only in cash mode. Switching back to credit
                            // hides them without resetting cashFrom.
                            if (refundCash) {
                                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    Text("מקור:")
                                    FilterChip(selected = cashFrom=="WALLET", onClick={cashFrom="WALLET"}, label={Text("ארנק")}, leadingIcon={ Icon(Icons.Default.AccountBalanceWallet, null) })
                                    FilterChip(selected = cashFrom=="BANK",   onClick={cashFrom="BANK"},   label={Text("בנק")},   leadingIcon={ Icon(Icons.Default.AccountBalance, null) })
                                }
                            }
                        }
                    }
                    item {
                        // Unparseable text counts as 0.0. "1.2.3" gives null, then 0.0, so q > 0
                        // fails and the button stays disabled.
                        val q = qty.toDoubleOrNull() ?: 0.0
                        // An empty amount also becomes 0.0, which passes a >= 0, so a return can
                        // be submitted with zero money back.
                        val a = amount.toDoubleOrNull() ?: 0.0
                        // A supplier must be picked explicitly: the blank "all suppliers" state
                        // blocks submission even though match can still find stock.
                        val valid = q > 0 && a >= 0 && supplier.isNotBlank()
                        // The footer's own save is turned off with an empty handler. Submission
                        // goes only through the button placed in auxiliaryContent.
                        InputFooter(
                            onSave = {},
                            saveEnabled = false,
                            auxiliaryContent = {
                                Button(
                                    enabled = valid && !busy,
                                    onClick = { 
                                        vm.refundFromSupplier(
                                            supplierName = supplier, 
                                            materialName = materialPick?.first.orEmpty(), 
                                            unit = materialPick?.second.orEmpty(), 
                                            qty = q, 
                                            amountILS = a, 
                                            refundAsCash = refundCash, 
                                            cashAccount = cashFrom
                                        ) 
                                    }
                                ) { 
                                    // While busy, the button is disabled, which blocks a second
                                    // submit. A spinner is drawn beside the undo icon until busy
                                    // clears.
                                    if (busy) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                                    Icon(Icons.AutoMirrored.Filled.Undo, null, modifier = Modifier.size(18.dp))
                                    Spacer(Modifier.width(8.dp))
                                    // The label follows the switch, so the user sees whether the
                                    // return will be booked as cash or as credit before pressing.
                                    Text("בצע החזר ועדכן מלאי ${if (refundCash) "(מזומן)" else "(זיכוי)"}") 
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
