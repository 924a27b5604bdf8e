/*
 * Builds the review stage screen from a ReviewViewModel taken from the given owner and factory.
 * ReviewScreen gets a back callback, a sewing callback that pushes sewing on top, and a stage
 * callback that maps each WorkStage to its route and replaces the stage entries on the back stack.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.components.WorkStage
import com.brarirex.ui.screens.ReviewScreen
import com.brarirex.ui.vm.ReviewViewModel

/** Review stage route. */
internal class AppNavReviewRoute(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Lifetime follows vmOwner, not this destination.
        val model: ReviewViewModel = viewModel(vmOwner, factory = factory)
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onSew = remember(navController) { { navController.navigate("sewing"); Unit } }
        val onStage = remember(navController) {
            fun(stage: WorkStage) {
                val route = when (stage) {
                    WorkStage.CUT -> "cutting"
                    WorkStage.SEW -> "sewing"
                    WorkStage.CHECK -> "review"
                }
                navController.navigate(route) {
                    // Removes the cutting entry and all entries above it, so stage hops don't pile
                    // up entries; launchSingleTop avoids a duplicate on top.
                    popUpTo("cutting") { inclusive = true }
                    launchSingleTop = true
                }
            }
        }
        ReviewScreen(model = model, onBack = onBack, onSewing = onSew, onStage = onStage)
    }
}
