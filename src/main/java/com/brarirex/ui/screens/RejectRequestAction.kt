/*
 * Binds one sync request to the view model's reject call as a no-argument callback.
 */
package com.brarirex.ui.screens

import com.brarirex.data.entities.SyncRequest
import com.brarirex.ui.vm.WorkshopLinkViewModel

private class RejectRequestAction(
    private val vm: WorkshopLinkViewModel,
    private val r: SyncRequest,
) : () -> Unit {
    override fun invoke() {
        vm.reject(r.id)
    }
}
