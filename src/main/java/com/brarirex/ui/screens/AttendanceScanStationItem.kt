/*
 * Renders the scan station as a lazy-list item and switches the shared showCards flag on after a
 * successful scan.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brarirex.ui.components.AttendanceScanStation
import com.brarirex.ui.vm.AttendanceViewModel

@Suppress("UNCHECKED_CAST", "FunctionName")
internal class AttendanceScanStationItem(
    private val vm: AttendanceViewModel,
    private val showCards: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        val model = vm
        // Remembered without keys, so the same callback instance is kept across recompositions and
        // AttendanceScanStation gets a stable lambda.
        val function =
            androidx.compose.runtime.remember {
                { showCards.value = true }
            }
        AttendanceScanStation(vm = model, onScanSuccess = function)
    }
}
