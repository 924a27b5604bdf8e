/*
 * Lazy list item that gives MainCard the view model, the hub permission flag, the seen LAN peers
 * and six fields read from the current WorkshopLinkUi state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brarirex.lan.LanPeers
import com.brarirex.ui.vm.WorkshopLinkUi
import com.brarirex.ui.vm.WorkshopLinkViewModel

internal class MainCardItem(
    private val model: WorkshopLinkViewModel,
    private val canRunHub: Boolean,
    private val ui: State<WorkshopLinkUi>,
    private val seen: State<LanPeers.Seen>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Every ui.value and seen.value read happens during composition, so a change to either
        // state recomposes this item with fresh values.
        MainCard(
            model = model,
            kind = ui.value.kind,
            serving = ui.value.serving,
            hubOff = ui.value.hubOff,
            ip = ui.value.ip,
            code = ui.value.code,
            alternatives = ui.value.alternatives,
            canRunHub = canRunHub,
            seen = seen.value,
        )
    }
}
