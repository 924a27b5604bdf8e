/*
 * Shows the count of finished pieces as a three-argument StatCard.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.HomeSummary

@Composable
internal fun FinishedStatItem(s: State<HomeSummary>) {
    // Omits the flag and raw value that the balance cards pass.
    StatCard("انبار محصول", s.value.finishedPieces.fa(), "عدد آماده فروش")
}
