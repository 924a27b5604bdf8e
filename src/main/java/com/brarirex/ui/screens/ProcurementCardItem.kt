/*
 * Wraps the procurement form in one full-width card for a lazy list item and hands ui and vm
 * unchanged to ProcurementCardBody, which draws the contents.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.ui.vm.ProcurementUi
import com.brarirex.ui.vm.ProcurementViewModel

@Composable
internal fun LazyItemScope.ProcurementCardItem(
    ui: State<ProcurementUi>,
    vm: ProcurementViewModel,
) {
    // Zero elevation plus a 1 dp outlineVariant border gives a flat outlined box instead of a
    // shadowed one. Both colors come from MaterialTheme, so they follow theme changes.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) { ProcurementCardBody(ui, vm) }
}
