package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.vm.PurchaseReturnViewModel

import kotlin.text.toDoubleOrNull
import kotlin.text.toLongOrNull

// Purchase return: the goods leave stock and the amount either reduces our debt to the
// supplier or goes back as cash into the chosen box (WALLET or BANK).
@Composable
fun PurchaseReturnScreen(vm: PurchaseReturnViewModel, onDone: () -> Unit) {
    val res by vm.result.collectAsState()
    val msg by vm.error.collectAsState()
    val busy by vm.busy.collectAsState()
    val supplierOptions by vm.supplierOptions.collectAsState()
    val pLoading by vm.pLoading.collectAsState()
    val pError by vm.pError.collectAsState()

    var supplier by rememberSaveable { mutableStateOf("") }
    // selected product pair; both parts are passed to submit
    var picked by remember { mutableStateOf<Pair<String, String>?>(null) }
    var qtyStr by rememberSaveable { mutableStateOf("") }
    var amountStr by rememberSaveable { mutableStateOf("") }
    var refundCash by rememberSaveable { mutableStateOf(false) }   // false = reduce supplier debt
    // This value is passed to submit even when refundCash is false; switching back to debt
    // reduction keeps the last chosen box.
    var cashBox by rememberSaveable { mutableStateOf("WALLET") }   // where the cash goes back when refundCash

    // Once the view model reports a result, only the done view is shown and the form is not
    // composed at all, so its field values are not displayed again after a successful submit.
    res?.let { r -> PaidDoneView(r, "برگشت از خرید ثبت شد", onDone); return }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item { ScreenTitle("برگشت از خرید") }
        item {
            Text("کالا از انبار کم می‌شود؛ مبلغ از بدهی به فروشنده کم یا به صندوق برمی‌گردد.",
                style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        item { ShopPickerField(value = supplier, onValueChange = { supplier = it }, options = supplierOptions, label = "تامین‌کننده") }
        item {
            ProductVariantPicker(
                amountStr = qtyStr, onAmountChange = { qtyStr = it },
                selected = picked,
                onSelect = { p -> p?.let { picked = it } },
                amountLabel = "تعداد واحد", loading = pLoading, error = pError,
            )
        }
        item {
            OutlinedTextField(
                value = amountStr, onValueChange = { amountStr = it.filter(Char::isDigit) },
                label = { Text("مبلغ برگشت (AFN)") },
                placeholder = { Text("مثلاً ۳۰۰۰") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("پول چطور برگردد؟", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(
                        selected = !refundCash, onClick = { refundCash = false },
                        label = { Text("از بدهیِ فروشنده کم") },
                    )
                    FilterChip(
                        selected = refundCash, onClick = { refundCash = true },
                        label = { Text("برگشتِ نقد به صندوق") },
                    )
                }
                // The box chips appear only for a cash refund; hiding them does not reset cashBox.
                if (refundCash) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        FilterChip(
                            selected = cashBox == "WALLET", onClick = { cashBox = "WALLET" },
                            label = { Text("پولِ سیار (WALLET)") },
                        )
                        FilterChip(
                            selected = cashBox == "BANK", onClick = { cashBox = "BANK" },
                            label = { Text("بانک (BANK)") },
                        )
                    }
                }
                Text(
                    if (refundCash) "مواد از انبار کم و پول به صندوق اضافه می‌شود."
                    else "مواد از انبار کم و همین مبلغ از بدهیِ ما به فروشنده کم می‌شود.",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        item {
            // Quantity may be fractional: "1.5" passes, while "", "0", "-2" or non-numeric text
            // count as 0 and keep the button disabled.
            val qtyOk = (qtyStr.toDoubleOrNull() ?: 0.0) > 0
            // A digit string too long for a Long parses to null and counts as 0, so the button
            // stays disabled instead of submitting an overflowed amount.
            val amtOk = (amountStr.toLongOrNull() ?: 0L) > 0L
            BusyButton("ثبت برگشت از خرید", onClick = {
                vm.submit(supplier, picked!!.first, picked!!.second,
                    qtyStr.toDoubleOrNull() ?: 0.0, amountStr.toLongOrNull() ?: 0L, refundCash, cashBox)
            }, busy = busy, enabled = qtyOk && amtOk, modifier = Modifier.fillMaxWidth())
        }
        // The error is appended as the last list item, below the submit button.
        msg?.let { m -> item { ErrorLine(m) } }
    }
}
