/*
 * Shows the number of items in production from the summary in a StatCard.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.HomeSummary

@Composable
internal fun InProductionStatItem(s: State<HomeSummary>) {
    // Reads s.value here, so this item recomposes whenever the summary changes.
    StatCard("در تولید", s.value.inProduction.fa(), "سفارش در جریان")
}
