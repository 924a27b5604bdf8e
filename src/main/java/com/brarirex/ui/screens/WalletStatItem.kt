/*
 * Renders the wallet balance from the home summary as one StatCard.
 */
package com.brarirex.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.brarirex.ui.format.afn
import com.brarirex.ui.vm.HomeSummary

@Composable
internal fun WalletStatItem(s: State<HomeSummary>) {
    // Same call shape as the bank card: the value formatted by afn, then true, then the raw value.
    StatCard("کیف پول", afn(s.value.wallet), "موجودی نقد", true, s.value.wallet)
}
