/*
 * Renders one work-summary row of a lazy list. Compose calls it with the item scope and an index,
 * and it picks the summary at that index. It shows AttendanceSummaryDetails in a flat outlined
 * card styled the same as the attendance entry cards.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brarirex.ui.vm.WorkSummary

/**
 * The indices passed to invoke refer to this list, so it must have at least as many entries as the
 * lazy list asks for.
 */
internal class AttendanceSummaryItem(
    private val items: List<WorkSummary>
) : @androidx.compose.runtime.Composable (LazyItemScope, Int) -> Unit {
            @Suppress("LocalVariableName")
        @Composable
        override fun invoke(
                    _lazyItemScope_unused_: LazyItemScope,
                    index: Int
                ) {
        // An index outside the list throws IndexOutOfBoundsException.
        val summary = items[index]

        Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
                ) {
                    // The whole summary object is passed on, and nothing is rendered here
                    // directly.
                    AttendanceSummaryDetails(summary)
                }
    }
}
