/*
 * Emits one lazy-list item per draft line, each a LineCard whose callbacks forward quantity, price
 * and removal edits to the view model and open the picker by storing that line in shared state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brarirex.data.PriceAdvisor
import com.brarirex.ui.vm.DraftLine
import com.brarirex.ui.vm.NewSaleUi
import com.brarirex.ui.vm.NewSaleViewModel

internal fun LazyListScope.newSaleLineItems(
    vm: NewSaleViewModel,
    pricingState: State<PriceAdvisor.Book>,
    pickerForState: MutableState<DraftLine?>,
    uiState: State<NewSaleUi>,
) {
    // No key is given, so items are tracked by position.
    items(uiState.value.lines) { line ->
        LineCard(
            line,
            pricingState.value,
            { pickerForState.value = line },
            { vm.setQty(line, it) },
            { vm.setPrice(line, it) },
            { vm.removeLine(line) },
            // A line can only be removed while other lines remain
            uiState.value.lines.size > 1,
        )
    }
}
