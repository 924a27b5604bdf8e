package com.brarirex.ui.nav

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One bottom-bar slot. [owns] returns true for the slot's home route and every route that should
 * also highlight it.
 */
data class BottomItem(
    val route: String,
    val label: String,
    val icon: ImageVector,
    val alsoOwns: List<String> = emptyList(),
) {
    /**
     * Routes match by exact string only, so a route with arguments matches only if it is listed
     * verbatim.
     */
    fun owns(route: String): Boolean = route == this.route || route in alsoOwns
}
