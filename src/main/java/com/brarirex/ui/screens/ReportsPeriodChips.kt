package com.brarirex.ui.screens

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.brarirex.ui.vm.ReportRange
import com.brarirex.ui.vm.ReportsViewModel

/**
 * Preset period [FilterChip]s + a custom-range chip.
 */
@OptIn(ExperimentalLayoutApi::class)
internal fun reportsPeriodChips(
    vm: ReportsViewModel,
    range: State<ReportRange>,
    customOpen: MutableState<Boolean>,
): @Composable FlowRowScope.() -> Unit =
    {
        FilterChip(
            selected = !range.value.isCustom && range.value.presetDays == null,
            onClick = { vm.setPeriod(null) },
            label = { Text("همه زمان‌ها") },
        )
        FilterChip(
            selected = range.value.presetDays == 7,
            onClick = { vm.setPeriod(7) },
            label = { Text("۷ روز") },
        )
        FilterChip(
            selected = range.value.presetDays == 30,
            onClick = { vm.setPeriod(30) },
            label = { Text("۳۰ روز") },
        )
        FilterChip(
            selected = range.value.presetDays == 90,
            onClick = { vm.setPeriod(90) },
            label = { Text("۹۰ روز") },
        )
        FilterChip(
            selected = range.value.isCustom,
            onClick = { customOpen.value = true },
            label = { Text("بازه دلخواه…") },
        )
    }
