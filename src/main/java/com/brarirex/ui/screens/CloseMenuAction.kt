package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Closes the per-row overflow menu.
 *
 * @param menuState the row's menu-open flag.
 */
internal class CloseMenuAction(
    private val menuState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Sets false rather than toggling, so calling it on a closed menu changes nothing.
     */
    override fun invoke() {
        menuState.value = false
    }
}
