/*
 * Renders the input fields of a money-move form: an amount field, a pair of filter chips that
 * choose the source, and an optional note field. Each field reads and writes a MutableState holder
 * owned by the caller, so the caller keeps the values and sees every edit on recomposition.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.ui.format.digitsOnly
import com.brarirex.ui.vm.MoneyMoveUi

@Composable
internal fun MoneyMoveFieldsContent(
    amount: MutableState<String>,
    source: MutableState<String>,
    ui: State<MoneyMoveUi>,
    note: MutableState<String>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each edit goes through digitsOnly before it is stored, so the amount state holds what
        // that function returns rather than the raw typed text.
        OutlinedTextField(
            value = amount.value,
            onValueChange = { amount.value = digitsOnly(it) },
            label = { Text("رقم (افغانی)") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The source is kept as one of two string keys, and tapping a chip overwrites it, so at
        // most one chip is selected; any other stored value leaves both unselected.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            FilterChip(selected = source.value == "WALLET", onClick = { source.value = "WALLET" }, label = { WalletSourceChipLabel(ui) })
            FilterChip(selected = source.value == "BANK", onClick = { source.value = "BANK" }, label = { BankSourceChipLabel(ui) })
        }
        OutlinedTextField(
            value = note.value,
            onValueChange = { note.value = it },
            label = { Text("تفصیل (اختیاری)") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
