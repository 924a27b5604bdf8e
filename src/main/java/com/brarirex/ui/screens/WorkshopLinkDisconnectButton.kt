/*
 * Shows a full-width text button that calls disconnect on the view model with the given settings
 * when clicked. Its label comes from WorkshopLinkDisconnectLabel, which reads the shared UI state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.brarirex.prefs.Settings
import com.brarirex.ui.vm.WorkshopLinkUi
import com.brarirex.ui.vm.WorkshopLinkViewModel

@Composable
fun LazyItemScope.WorkshopLinkDisconnectButton(
    model: WorkshopLinkViewModel,
    settings: Settings,
    uiState: State<WorkshopLinkUi>,
) {
    TextButton(
        onClick = remember(model, settings) { { model.disconnect(settings) } },
        Modifier.fillMaxWidth(),
    ) {
        // The State object itself is passed down, so uiState.value is read only inside the label.
        WorkshopLinkDisconnectLabel(uiState)
    }
}
