/*
 * Renders the bank balance from the home summary as one StatCard.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.brarirex.ui.format.afn
import com.brarirex.ui.vm.HomeSummary

@Composable
internal fun BankStatItem(s: State<HomeSummary>) {
    // Passes the bank value twice: once formatted by afn and once raw, with true between.
    StatCard("بانک", afn(s.value.bank), "موجودی بانک", true, s.value.bank)
}
