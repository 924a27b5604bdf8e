/*
 * Builds the scrolling body of the customer detail screen as a single LazyColumn. It shows the
 * summary card, the pay button, the installment and measurement sections, then the customer's
 * orders and a footer. Data comes from State holders supplied by the caller. The MutableState
 * flags are only passed down, so child items can open their pay, installment or measurement views.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.data.Installments
import com.brarirex.data.entities.CustomerMeasurement
import com.brarirex.platform.SystemActions
import com.brarirex.ui.vm.CustomerDetailViewModel
import com.brarirex.ui.vm.CustomerSummary

@Composable
internal fun CustomerDetailPadContent(
    pad: PaddingValues,
    summaryState: State<CustomerSummary>,
    actions: SystemActions,
    installmentsState: State<List<Installments.Row>>,
    model: CustomerDetailViewModel,
    measurementsState: State<List<CustomerMeasurement>>,
    designCodeByOrderState: State<Map<String, String>>,
    onOpenOrder: (String) -> Unit,
    showPay: MutableState<Boolean>,
    showInstallment: MutableState<Boolean>,
    showMeasure: MutableState<Boolean>,
) {
    // The incoming pad is applied first, then fillMaxSize, then a further 16 dp inset, so the
    // content clears the outer insets and keeps a margin.
    LazyColumn(
        Modifier.padding(pad).fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { CustomerDetailCard(summaryState, actions) }
        item { CustomerDetailPayButton(showPay) }
        item { installmentSection(showInstallment, installmentsState, model) }
        item { measurementSection(showMeasure, measurementsState, model) }
        item { detailsSectionLabel() }
        // Reading summaryState.value inside the list builder rebuilds the items whenever the
        // summary's orders change.
        val orders = summaryState.value.orders
        // An empty order list shows one placeholder item instead of rows.
        if (orders.isEmpty()) {
            item { noOrdersPlaceholder() }
        } else {
            // Keying by order id keeps each row's item state with its order when the list changes;
            // duplicate ids would make LazyColumn throw.
            items(orders, key = { it.id }) { order ->
                orderRow(order, onOpenOrder, designCodeByOrderState)
            }
        }
        // The footer always comes last, after either the placeholder or the order rows.
        item { footerSection() }
    }
}
