/*
 * Builds the lazy-list item body for order handouts. For index i, it reads the handout and looks
 * up its design code and measurements by order code. It then renders a HandoutCard whose assign,
 * pick and complete actions go to the SewingViewModel. Tailor labels are built as "[code] name",
 * and the comparator looks loads up by that exact text.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.brarirex.data.dao.NamedMeasurement
import com.brarirex.data.entities.Tailor
import com.brarirex.ui.vm.OrderHandout
import com.brarirex.ui.vm.SewingViewModel
import com.brarirex.work.DeliveryForecast

@Composable
internal fun HandoutItem(
    items: List<OrderHandout>,
    loads: Map<String, DeliveryForecast.TailorLoad>,
    vm: SewingViewModel,
    designCodeByOrder: State<Map<String, String>>,
    tailors: State<List<Tailor>>,
    measurementsByOrder: State<Map<String, List<NamedMeasurement>>>,
) = @Composable { scope: LazyItemScope, i: Int ->
    val h = items[i]
    // An order without a design code falls back to an empty string.
    val designCode = designCodeByOrder.value[h.order.orderCode].orEmpty()
    // Tailors with the least queued work come first; unknown load sorts last.
    val labels = tailors.value
        .map { "[${it.code}] ${it.name}" }
        .sortedWith(TailorLoadComparator(loads))
    // The State values are read inside this lambda, so changes to those maps or the tailor list
    // recompose the item.
    HandoutCard(
        handout = h,
        designCode = designCode,
        labels = labels,
        loads = loads,
        measurements = measurementsByOrder.value[h.order.orderCode].orEmpty(),
        onAssign = { label, qty, notes -> vm.assignHandout(h, label, qty, notes) },
        onPick = vm::pickHandout,
        onComplete = { vm.completeHandout(h) },
    )
}
