/*
 * Builds a lazy-list item that stacks the period chip row above a line showing the current range
 * label, with 4 dp between them. The same range state and customOpen flag go to
 * reportsPeriodChips, so reading range.value in both places keeps the chips and the label in step
 * when the view model changes the range.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.brarirex.ui.vm.ReportRange
import com.brarirex.ui.vm.ReportsViewModel

/** The period-chip row plus the "بازه: …" label line. */
@OptIn(ExperimentalLayoutApi::class)
internal fun reportsRangeItem(
    vm: ReportsViewModel,
    range: State<ReportRange>,
    customOpen: MutableState<Boolean>,
): @Composable LazyItemScope.() -> Unit =
    {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // FlowRow wraps the chips onto more lines when the width runs out. Its content is the
            // FlowRowScope lambda built by reportsPeriodChips.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = reportsPeriodChips(vm, range, customOpen),
            )
            // The label is read from the range state, so it follows whichever range is current.
            Text(
                "بازه: ${range.value.label}",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
