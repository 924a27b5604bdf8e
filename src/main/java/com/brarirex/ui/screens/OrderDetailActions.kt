/*
 * Renders three equal-width buttons on an order detail screen, each generating the order's invoice
 * through Docs as a print job, a PDF or an image. All three buttons share one busy flag, so they
 * all receive the same busy value, and taps made while a job runs are dropped. runDocs launches
 * the generation in the given coroutine scope with the current fabric, work item and payment
 * lists. It passes any non-null returned string to the view model as a message, then clears the
 * flag.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.data.entities.CustomerPayment
import com.brarirex.data.entities.Order
import com.brarirex.data.entities.OrderFabric
import com.brarirex.data.entities.OrderWorkItem
import com.brarirex.platform.Docs
import com.brarirex.ui.components.BusyButton
import com.brarirex.ui.components.SheetAction
import com.brarirex.ui.vm.OrderDetailViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.OrderDetailActions(
    scope: CoroutineScope,
    docs: Docs,
    order: Order,
    fabrics: State<List<OrderFabric>>,
    workItems: State<List<OrderWorkItem>>,
    payments: State<List<CustomerPayment>>,
    model: OrderDetailViewModel,
) {
    // One flag is shared by all three buttons. remember keeps it across recompositions, but it
    // starts again at false if this item leaves composition and returns.
    val busy = remember { mutableStateOf(false) }
    // Modifier.weight(1f) on each button splits the row width equally between the three.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        BusyButton("چاپ", { runDocs(scope, busy, docs, order, model, fabrics, workItems, payments, SheetAction.PRINT) },
            Modifier.weight(1f), busy = busy.value, busyLabel = "…") { Icon(Icons.Filled.Print, contentDescription = null) }
        BusyButton("PDF", { runDocs(scope, busy, docs, order, model, fabrics, workItems, payments, SheetAction.PDF) },
            Modifier.weight(1f), busy = busy.value, busyLabel = "…") { Icon(Icons.Filled.PictureAsPdf, contentDescription = null) }
        BusyButton("تصویر", { runDocs(scope, busy, docs, order, model, fabrics, workItems, payments, SheetAction.IMAGE) },
            Modifier.weight(1f), busy = busy.value, busyLabel = "…") { Icon(Icons.Filled.Image, contentDescription = null) }
    }
}

private fun runDocs(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    docs: Docs,
    order: Order,
    model: OrderDetailViewModel,
    fabrics: State<List<OrderFabric>>,
    workItems: State<List<OrderWorkItem>>,
    payments: State<List<CustomerPayment>>,
    action: SheetAction,
) {
    // Ignore taps while a document is still being generated.
    if (busy.value) return
    // The flag is set before launching, so a second tap that arrives before the coroutine starts
    // is already rejected by the check above.
    busy.value = true
    scope.launch {
        // The lists are read through .value inside the coroutine, so the document uses the lists
        // as they are when the job runs, not when the button was composed.
        val s = docs.orderInvoice(order, fabrics.value, workItems.value, payments.value, action)
        // A null result means there is nothing to report; any string is shown through the view
        // model.
        if (s != null) model.showMessage(s)
        busy.value = false
    }
}
