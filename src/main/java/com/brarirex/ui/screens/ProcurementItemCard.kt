/*
 * Two composables for a procurement screen that read a shared ProcurementUi state. ItemForm shows
 * the state's fields and sends each edit to the matching view-model handler. It also parses the
 * quantity and pack size to show how many single units will go into stock. ProcurementItemCard,
 * called inside a lazy list item, shows a card tinted by the state's error flag. It passes the
 * message and state to ProcurementItemCardBody.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.ProcurementUi
import com.brarirex.ui.vm.ProcurementViewModel
import androidx.compose.foundation.lazy.LazyItemScope

/** Form for adding a procurement item + live derived-items hint. */
@Composable
internal fun ItemForm(vm: ProcurementViewModel, s: State<ProcurementUi>) {
    Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(MaterialTheme.colorScheme.surface), elevation = CardDefaults.cardElevation(0.dp), border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("افزودن قلم", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            // The fields are controlled: each one shows only what the state holds, so a keystroke
            // appears only after the view model writes it back into ProcurementUi.
            OutlinedTextField(s.value.name, vm::onNameChange, Modifier.fillMaxWidth(), label = { Text("نام قلم") }, singleLine = true)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                OutlinedTextField(s.value.unit, vm::onUnitChange, Modifier.weight(1f), label = { Text("واحد") }, placeholder = { Text("بسته، تن، طاقه…") }, singleLine = true)
                // The number keyboard is only a hint and does not block other characters, so the
                // quantity stays a string and is parsed below.
                OutlinedTextField(s.value.qty, vm::onQtyChange, Modifier.weight(1f), label = { Text("مقدار") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true)
            }
            OutlinedTextField(s.value.unitPrice, vm::onUnitPriceChange, Modifier.fillMaxWidth(), label = { Text("قیمت واحد (افغانی)") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true)
            OutlinedTextField(s.value.perPack, vm::onPerPackChange, Modifier.fillMaxWidth(), label = { Text("تعداد اقلام در هر واحد (بسته‌بندی) — مثلاً ۲۵ عدد در بسته") }, placeholder = { Text("۱ = بدون بسته‌بندی") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true)
            // A blank or non-integer pack size becomes 0, and so does a fractional one such as
            // "2.5", because toIntOrNull rejects it; the hint then stays hidden.
            val pp = s.value.perPack.toIntOrNull() ?: 0
            val qn = s.value.qty.toDoubleOrNull() ?: 0.0
            // The hint shows only when packing is above one and the quantity is positive, since a
            // pack size of 1 means no packaging.
            if (pp > 1 && qn > 0.0) {
                // The total is truncated after multiplying: qty 2.5 with 25 per pack gives 62.5,
                // shown as 62, while the quantity itself shows as 2. A blank unit falls back to a
                // fixed label.
                Text("وارد انبار می‌شود: ${fa((pp * qn).toLong())} عدد (${fa(qn.toLong())} ${s.value.unit.ifBlank { "بسته" }} × ${fa(pp)})", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
            }
            // onSave receives no field values, so the entries reach it only through the change
            // handlers above.
            Button(vm::onSave, Modifier.fillMaxWidth()) {
                Text("افزودن به لیست")
            }
        }
    }
}

@Composable
internal fun androidx.compose.foundation.lazy.LazyItemScope.ProcurementItemCard(
    ui: State<ProcurementUi>,
    msg: String?,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors =
        CardDefaults.cardColors(
            containerColor = if (ui.value.isError) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.primaryContainer,
        ),
        elevation =
        androidx.compose.material3.CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        ),
    ) {
        ProcurementItemCardBody(msg, ui)
    }
}
