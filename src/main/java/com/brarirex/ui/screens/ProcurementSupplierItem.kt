/*
 * Renders one supplier name from the list as a full-width text button. A click stores that
 * supplier in the view model, then closes the picker by setting the caller-owned
 * showSupplierPicker flag to false.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.brarirex.ui.vm.ProcurementViewModel

@Composable
internal fun androidx.compose.foundation.lazy.LazyItemScope.ProcurementSupplierItem(
    items: List<String>,
    index: Int,
    vm: ProcurementViewModel,
    showSupplierPicker: MutableState<Boolean>,
) {
    run {
        // The name is captured here, so the click handler stores the same entry that is shown. An
        // index outside items throws.
        val s = items[index]
        TextButton(
            onClick = {
                vm.setSupplier(s)
                showSupplierPicker.value = false
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text(text = s, modifier = Modifier.fillMaxWidth()) }
    }
}
