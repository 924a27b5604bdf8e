/*
 * Lazy list item that shows WorkerConnectCard with the view model, the hub callback, and the busy
 * flag and kind read from shared state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.brarirex.ui.vm.WorkshopLinkUi
import com.brarirex.ui.vm.WorkshopLinkViewModel

internal class WorkerConnectItem(
    private val model: WorkshopLinkViewModel,
    private val onUseHub: (String) -> Unit,
    private val busy: State<Boolean>,
    private val ui: State<WorkshopLinkUi>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Reading busy.value and ui.value here means the card recomposes whenever either changes.
        WorkerConnectCard(
            model = model,
            busy = busy.value,
            kind = ui.value.kind,
            onUseHub = onUseHub,
        )
    }
}
