package com.brarirex.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brarirex.lan.HubRole
import com.brarirex.lan.OutboxState
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.vm.HubClientViewModel
import com.brarirex.ui.vm.HubDeepLink

/** Hint for iPhone users who have not granted the app local-network access. */
const val LOCAL_NETWORK_HINT =
    "روی آیفون اگر به «شبکهٔ محلی» اجازه نداده‌اید: تنظیمات ← حریمِ خصوصی و امنیت ← شبکهٔ محلی ← خیاط‌یار را روشن کنید."

@Composable
fun HubClientScreen(vm: HubClientViewModel, onBack: () -> Unit) {
    val ui by vm.state.collectAsState()
    val busy by vm.busy.collectAsState()
    val message by vm.message.collectAsState()
    val localData by vm.localData.collectAsState()
    val deepLink by HubDeepLink.pending.collectAsState()

    // Poll the hub while paired.
    if (ui.paired) {
        // The effect is keyed on the pairing flag and sits inside the branch, so unpairing removes
        // it from composition and cancels polling; pairing again starts a fresh poll.
        LaunchedEffect(ui.paired) { vm.poll() }
    }

    AppScreen(title = "کارگاهِ وصل", onBack = onBack) { pad ->
        LazyColumn(
            modifier = Modifier
                .padding(pad)
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            message?.let { (text, isError) ->
                item { HubClientMessageItem(text, isError, vm) }
            }
            // A paired device still waiting for approval gets the unpaired screen, not the
            // role-specific content.
            if (ui.paired && !ui.waitingApproval) {
                item { HubClientPairedHeaderItem(vm, ui) }

                when (ui.role) {
                    HubRole.WORKER -> workerItems(this, vm, ui)
                    HubRole.OWNER -> ownerItems(this, vm, ui)
                    // With no role known yet, the read-only board is shown, the same as for a wall
                    // display.
                    HubRole.WALL, null -> boardItems(this, ui)
                }

                // Outbox, newest first; the notice shows once any entry is no longer pending.
                if (ui.outbox.isNotEmpty()) {
                    item { HubClientOutboxHeaderItem() }
                    val entries = ui.outbox.sortedByDescending { it.key }
                    // Keys must be unique across outbox entries, because LazyColumn rejects
                    // duplicate item keys.
                    items(entries.size, key = { entries[it].key }) { i ->
                        HubClientOutboxEntry(entries[i])
                    }
                    if (ui.outbox.any { it.state != OutboxState.PENDING }) {
                        item { HubClientOutboxNotice(vm) }
                    }
                }

                item {
                    HubClientFooterItem(vm, ui)
                }
            } else {
                item {
                    HubClientUnpairedItem(vm, ui, busy, localData, deepLink)
                }
            }
            // Added in both branches, so it is always the last item.
            item { HubClientTrailingItem() }
        }
    }
}
