/*
 * Shows a save button that adds a labour cost to the view model and then closes the add-cost form
 * by setting its flag to false.
 */
package com.brarirex.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.brarirex.ui.vm.ProductionViewModel

/** لیبر لاگت جوڑنے کا بٹن. */
@Composable
internal fun ProductionOrderAddWorkCostButton(
    vm: ProductionViewModel,
    price: Long,
    valid: Boolean,
    newTitle: MutableState<String>,
    showAddWorkCost: MutableState<Boolean>,
) {
    // The handler is rebuilt only when vm or price changes. The title is read from newTitle at
    // click time, so typed edits need no rebuild.
    val onClick = remember(vm, price) {
        {
            vm.addWorkCost(newTitle.value, price)
            showAddWorkCost.value = false
        }
    }
    TextButton(onClick = onClick, enabled = valid) {
        Text("محفوظ")
    }
}
