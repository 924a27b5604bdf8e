/*
 * Renders the hub devices panel as a lazy list item by forwarding the held view model and access
 * to HubDevicesPanel.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.HubAdminViewModel

internal class HubDevicesPanelItem(
    private val hubAdmin: HubAdminViewModel,
    private val access: Access,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        HubDevicesPanel(hubAdmin, access)
    }
}
