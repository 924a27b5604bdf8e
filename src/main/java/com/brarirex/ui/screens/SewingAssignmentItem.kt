/*
 * Builds the lazy-list item body for in-progress sewing assignments. For index i, it gathers the
 * order's design code and measurements and builds a handover receipt. It then renders an
 * InProgressCard whose two callbacks update or complete that assignment through the
 * SewingViewModel. The receipt also receives the full assignment list, not only the shown items.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.brarirex.data.dao.NamedMeasurement
import com.brarirex.data.entities.SewingAssignment
import com.brarirex.data.entities.TailorWage
import com.brarirex.ui.vm.SewingViewModel

@Composable
internal fun SewingAssignmentItem(
    items: List<SewingAssignment>,
    shop: String,
    vm: SewingViewModel,
    designCodeByOrder: State<Map<String, String>>,
    measurementsByOrder: State<Map<String, List<NamedMeasurement>>>,
    allAssignments: State<List<SewingAssignment>>,
    pendingWages: State<List<TailorWage>>,
) = @Composable { scope: LazyItemScope, i: Int ->
    val a = items[i]
    val design = designCodeByOrder.value[a.orderCode].orEmpty()
    val measurements = measurementsByOrder.value[a.orderCode].orEmpty()
    // Only pending wages with the same tailor label as this assignment are summed, and an empty
    // match adds zero.
    val cardReceipt = handoverReceipt(
        shop,
        designCodeByOrder.value[a.orderCode].orEmpty(),
        a,
        allAssignments.value,
        pendingWages.value.filter { it.tailorLabel == a.tailorLabel }.sumOf { it.amount },
        measurementsByOrder.value[a.orderCode].orEmpty(),
    )
    InProgressCard(a, design, measurements, cardReceipt, { newLabel, notes ->
        vm.updateAssignment(a, newLabel, notes)
    }, {
        // The second callback completes the job for this exact assignment object.
        vm.completeJob(a)
    })
}
