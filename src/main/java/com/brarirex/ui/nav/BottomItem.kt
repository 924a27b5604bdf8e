package com.brarirex.ui.nav

import androidx.compose.ui.graphics.vector.ImageVector
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.RouteAccess
import com.brarirex.ui.vm.UserRole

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

/**
 * The bottom bar's slots for a signed-in [role]: its own start route (sewing or review) or home,
 * then search, finance and settings, each only when [access] opens it.
 */
fun bottomItemsFor(role: UserRole, access: Access): List<BottomItem> {
    fun item(route: String, section: DeskSection) = BottomItem(route, section.title, section.icon)
    val start = when (role) {
        UserRole.SEWING -> item(Routes.SEWING, DeskSection.Sewing)
        UserRole.REVIEW -> item(Routes.REVIEW, DeskSection.Review)
        else -> item(Routes.HOME, DeskSection.Home)
    }
    return listOf(start, item(Routes.SEARCH, DeskSection.OrderSearch), item(Routes.FINANCE, DeskSection.Finance), item(Routes.SETTINGS, DeskSection.Settings))
        .filter { RouteAccess.canOpen(access, it.route) }
}
