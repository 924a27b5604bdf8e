/*
 * Renders a card for recording how much of a stocked material production consumes: the user picks
 * a material, types an amount, chooses whether that amount is per piece or for the whole order,
 * and submits. Every displayed value is read from the ui state and the materials list, and every
 * edit goes through a view model setter. The only other state is the dropdown's open flag, which
 * the caller owns through pickerOpen. submitProduction takes no arguments, so it relies on what
 * setMaterial, setAmount and setAmountPerPiece have already stored.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.MaterialStock
import com.brarirex.ui.platform.AppDropdownMenu
import com.brarirex.ui.vm.ProductionUi
import com.brarirex.ui.vm.ProductionViewModel

/**
 * As a LazyItemScope extension, this can only be called from inside a lazy list item block.
 */
@Composable
internal fun LazyItemScope.ProductionOrderItem(
    onGoProcurement: (() -> Unit)?,
    vm: ProductionViewModel,
    materials: State<List<MaterialStock>>,
    pickerOpen: MutableState<Boolean>,
    ui: State<ProductionUi>
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("مصرف مواد از انبار", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            // With empty stock, the warning always shows, but the procurement button appears only
            // when the caller supplies a callback. The picker below still renders, and its menu
            // then has no entries.
            if (materials.value.isEmpty()) {
                Text("انبار مواد خالی است. اول از بخش «خرید مواد» مواد را وارد کنید.", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                if (onGoProcurement != null) {
                    OutlinedButton(onClick = onGoProcurement, modifier = Modifier.fillMaxWidth()) { Text("رفتن به خرید مواد") }
                }
            }
            OutlinedButton(onClick = { pickerOpen.value = true }, modifier = Modifier.fillMaxWidth()) {
                // Looks up the selected id in the current list to get a name. It falls back to the
                // placeholder when no id is set or the id matches no loaded material.
                Text(ui.value.materialId?.let { mid -> materials.value.find { it.id == mid }?.name } ?: "انتخاب ماده")
            }
            // Picking an entry stores its id and closes the menu. Dismissing closes the menu
            // without touching the selection.
            AppDropdownMenu(expanded = pickerOpen.value, onDismissRequest = { pickerOpen.value = false }) {
                materials.value.forEach { c ->
                    DropdownMenuItem(text = { Text(c.name) }, onClick = { vm.setMaterial(c.id); pickerOpen.value = false })
                }
            }
            // The amount is kept as raw text in the view model. The Decimal keyboard type only
            // hints at the input kind, so parsing happens outside this card.
            OutlinedTextField(
                value = ui.value.amount,
                onValueChange = vm::setAmount,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(if (ui.value.amountPerPiece) "مقدار مصرف برای هر عدد کارت" else "مقدار مصرف (کل دستوری)") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )
            // Both chips reflect one boolean, so exactly one is selected at any time, and each
            // click sets that boolean explicitly.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                FilterChip(ui.value.amountPerPiece == false, { vm.setAmountPerPiece(false) }, { Text("کل دستوری") }, enabled = true)
                FilterChip(ui.value.amountPerPiece == true, { vm.setAmountPerPiece(true) }, { Text("برای هر عدد کارت") }, enabled = true)
            }
            // Always enabled, whatever is filled in, so handling of incomplete input rests with
            // submitProduction.
            Button(onClick = vm::submitProduction, modifier = Modifier.fillMaxWidth()) { Text("ثبت مصرف") }
        }
    }
}
