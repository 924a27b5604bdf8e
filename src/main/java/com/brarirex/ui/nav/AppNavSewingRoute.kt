/*
 * Builds the sewing stage screen: a SewingViewModel from the given owner and factory goes to
 * SewingScreen with three callbacks on the NavHostController. Back pops one entry, and the review
 * callback pushes review on top. The stage callback maps CUT, SEW and CHECK to routes and
 * navigates after clearing the cutting entry and everything above it.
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
import com.brarirex.ui.screens.SewingScreen
import com.brarirex.ui.vm.SewingViewModel

/** Sewing stage route; goes on to Review. */
internal class AppNavSewingRoute(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val model: SewingViewModel = viewModel(vmOwner, factory = factory)
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        // A plain push: unlike onStage, it keeps sewing beneath review, so going back from review
        // returns here.
        val onReview = remember(navController) { { navController.navigate("review"); Unit } }
        val onStage = remember(navController) {
            fun(stage: WorkStage) {
                // This when has no else branch, so if a stage is added to WorkStage the code will
                // not compile until that stage is given a route here.
                val route = when (stage) {
                    WorkStage.CUT -> "cutting"
                    WorkStage.SEW -> "sewing"
                    WorkStage.CHECK -> "review"
                }
                navController.navigate(route) {
                    popUpTo("cutting") { inclusive = true }
                    launchSingleTop = true
                }
            }
        }
        SewingScreen(model = model, onBack = onBack, onReview = onReview, onStage = onStage)
    }
}
