/*
 * Builds the cutting stage screen: it takes a CuttingViewModel from the given owner and factory
 * and passes CuttingScreen three callbacks on the shared NavHostController. Back pops one entry,
 * and the sewing callback pushes sewing on top. The stage callback jumps between work stages after
 * clearing the stage entries from the back stack.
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
import com.brarirex.ui.screens.CuttingScreen
import com.brarirex.ui.vm.CuttingViewModel

/** Cutting stage route; goes on to Sewing. */
internal class AppNavCuttingRoute(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Comes from vmOwner's store, so its lifetime follows that owner rather than this back
        // stack entry.
        val model: CuttingViewModel = viewModel(vmOwner, factory = factory)
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onSew = remember(navController) { { navController.navigate("sewing"); Unit } }
        // Example: with a stack of cutting then sewing, picking CHECK pops both entries, because
        // the pop is inclusive of cutting, and then pushes review.
        val onStage = remember(navController) {
            fun(stage: WorkStage) {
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
        CuttingScreen(model = model, onBack = onBack, onSewing = onSew, onStage = onStage)
    }
}
