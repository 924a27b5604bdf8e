package com.brarirex.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import com.brarirex.lan.HubClientState
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.HubAdminViewModel
import com.brarirex.ui.vm.HubClientViewModel
import com.brarirex.ui.vm.HubDeepLink
import com.brarirex.ui.vm.WorkshopLinkViewModel

/**
 * Adaptive Workshop Link host. When a LAN-hub client controller is present and the
 * operator has paired, requested pairing, or a hub deep link is pending,
 * [HubClientScreen] takes over the whole shell; otherwise the local-only
 * [WorkshopLinkScreen] renders.
 */
@Composable
fun WorkshopLinkRoute(
    vm: WorkshopLinkViewModel,
    hubClient: HubClientViewModel?,
    access: Access,
    onBack: () -> Unit,
    hubAdmin: HubAdminViewModel? = null,
) {
    // Set once a pairing payload has been produced from the local screen.
    val hubDeepLinkPrompted = remember { mutableStateOf(false) }
    val pendingDeepLink by HubDeepLink.pending.collectAsState()
    // With no hub client, a plain null state stands in, so hubState reads null and every hub
    // condition below is false.
    val hubState by (hubClient?.state?.collectAsState() ?: androidx.compose.runtime.mutableStateOf<HubClientState?>(null))
    val showHub = hubClient != null &&
        (hubState?.paired == true ||
            hubState?.waitingApproval == true ||
            hubDeepLinkPrompted.value ||
            pendingDeepLink != null)
    if (showHub) {
        val hubBack: () -> Unit =
            {
                if (hubState?.paired == true || !hubDeepLinkPrompted.value) {
                    onBack()
                } else {
                    hubDeepLinkPrompted.value = false
                }
            }
        // Non-null here because showHub requires a hub client.
        HubClientScreen(hubClient!!, hubBack)
    } else {
        WorkshopLinkScreen(
            vm = vm,
            access = access,
            onBack = onBack,
            onPairingPayloadReady =
                if (hubClient != null) { payload ->
                    if (payload != null) {
                        HubDeepLink.offer(payload)
                    }
                    // Set even when the payload is null, so the hub screen still takes over.
                    hubDeepLinkPrompted.value = true
                } else {
                    null
                },
            hubAdmin = hubAdmin,
        )
    }
}
