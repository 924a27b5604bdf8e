/*
 * Renders the hub legacy panel as a lazy list item, adding ip and code from the held workshop link
 * state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.HubAdminViewModel
import com.brarirex.ui.vm.WorkshopLinkUi

internal class HubLegacyPanelItem(
    private val hubAdmin: HubAdminViewModel,
    private val access: Access,
    private val ui: State<WorkshopLinkUi>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Reading ui.value during composition makes this item recompose whenever that state
        // changes.
        HubLegacyPanel(hubAdmin, access, ui.value.ip, ui.value.code)
    }
}
