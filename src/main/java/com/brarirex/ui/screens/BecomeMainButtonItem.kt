/*
 * Renders a full-width outlined button as a lazy list item; tapping it calls becomeMain on the
 * view model with the given settings, and the label comes from the shared UI state.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.brarirex.prefs.Settings
import com.brarirex.ui.vm.WorkshopLinkUi
import com.brarirex.ui.vm.WorkshopLinkViewModel

internal class BecomeMainButtonItem(
    private val model: WorkshopLinkViewModel,
    private val settings: Settings,
    private val ui: State<WorkshopLinkUi>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Keyed on model and settings, so the same lambda is reused across recompositions until
        // either of them changes.
        val onClick: () -> Unit = remember(model, settings) {
            { model.becomeMain(settings) }
        }
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
        ) {
            BecomeMainButtonLabel(ui = ui)
        }
    }
}
