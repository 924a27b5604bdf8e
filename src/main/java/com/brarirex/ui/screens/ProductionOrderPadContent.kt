/*
 * Lays out the production order screen as one scrolling column of sections, each drawn by its own
 * composable. Most sections receive the shared ProductionViewModel and ProductionUi state, so an
 * action in one section reaches the others through the view model rather than directly. The menu,
 * picker and dialog flags are MutableState objects owned by the caller and passed down, so a
 * section can open or close its popup while the caller keeps the flag.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.DesignItem
import com.brarirex.data.entities.MaterialStock
import com.brarirex.data.entities.SizeItem
import com.brarirex.data.entities.WorkCost
import com.brarirex.ui.vm.OrderPricing
import com.brarirex.ui.vm.ProductionUi
import com.brarirex.ui.vm.ProductionViewModel
import com.brarirex.work.DeliveryForecast

/**
 * ارکستریٹر: ڈیزائن/تار، لیبر، اور خام مال؛ ہر حصہ [ProductionOrderScreenItem] فائلوں میں.
 */
@Composable
internal fun ProductionOrderPadContent(
    pad: PaddingValues,
    ui: State<ProductionUi>,
    vm: ProductionViewModel,
    designs: State<List<DesignItem>>,
    designCounts: State<Map<String, Int>>,
    sizes: State<List<SizeItem>>,
    customerNames: State<List<String>>,
    orderPricing: State<OrderPricing>,
    forecast: State<DeliveryForecast.Result?>,
    materials: State<List<MaterialStock>>,
    onGoProcurement: () -> Unit,
    workCosts: State<List<WorkCost>>,
    designMenu: MutableState<Boolean>,
    addDesignOpen: MutableState<Boolean>,
    sizeMenu: MutableState<Boolean>,
    pickerOpen: MutableState<Boolean>,
    showAddWorkCost: MutableState<Boolean>,
) {
    // The scaffold padding is applied before fillMaxSize and the 16dp inset after, so content
    // clears the bars and still gets its own margin.
    LazyColumn(
        modifier = Modifier.padding(pad).fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Design, size, customer, pricing and delivery forecast come first, in a single item.
        item {
            ProductionOrderScreenItem1(
                vm = vm,
                ui = ui,
                designMenu = designMenu,
                designs = designs,
                addDesignOpen = addDesignOpen,
                designCounts = designCounts,
                sizeMenu = sizeMenu,
                sizes = sizes,
                customerNames = customerNames,
                orderPricing = orderPricing,
                forecast = forecast
            )
        }

        // The materials section gets onGoProcurement so it can send the user to procurement.
        item {
            ProductionOrderItem(
                onGoProcurement = onGoProcurement,
                vm = vm,
                materials = materials,
                pickerOpen = pickerOpen,
                ui = ui
            )
        }

        // Reading ui.value here makes the list rebuild when lines change; the lines section is
        // added only when at least one line exists.
        if (ui.value.lines.isNotEmpty()) {
            item {
                ProductionOrderScreenItem3(ui = ui, vm = vm)
            }
        }

        // Shows labour costs; showAddWorkCost lets this section open the add form.
        item {
            ProductionOrderScreenItem4(
                ui = ui,
                vm = vm,
                workCosts = workCosts,
                showAddWorkCost = showAddWorkCost
            )
        }

        // A message item appears only while the message is non-null, and the text is passed in
        // directly.
        ui.value.message?.let {
            item { ProductionOrderScreenItem5(ui = ui, message = it) }
        }

        // Needs only the view model, with no screen state.
        item {
            ProductionOrderScreenItem6(vm = vm)
        }

        item {
        }
    }
}
