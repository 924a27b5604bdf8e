/*
 * Wraps HubMessage as lazy list item content and passes along the hub admin view model this item
 * was built with.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.brarirex.ui.vm.HubAdminViewModel

internal class HubMessageItem(
    private val hubAdmin: HubAdminViewModel,
) {
    @Composable
    fun LazyItemScope.Content() {
        HubMessage(hubAdmin = hubAdmin)
    }
}
