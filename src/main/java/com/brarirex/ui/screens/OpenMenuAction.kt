package com.brarirex.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Opens the per-row overflow menu.
 *
 * @param menuState the row's menu-open flag.
 */
internal class OpenMenuAction(
    private val menuState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Sets true rather than toggling, so repeated clicks never close the menu.
     */
    override fun invoke() {
        menuState.value = true
    }
}
