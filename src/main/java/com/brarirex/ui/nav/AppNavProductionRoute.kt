/*
 * Builds the production order screen: it gets a ProductionViewModel from the given owner and
 * factory and gives ProductionOrderScreen two callbacks, one popping the back stack and one
 * pushing the procurement route on top.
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
import com.brarirex.ui.screens.ProductionOrderScreen
import com.brarirex.ui.vm.ProductionViewModel

/** Production Order route → Procurement. */
internal class AppNavProductionRoute(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val model: ProductionViewModel = viewModel(vmOwner, factory = factory)
        // Keyed on navController, so recomposition keeps the same lambda; the trailing Unit
        // discards the Boolean that popBackStack returns.
        val onBack = remember(navController) { { navController.popBackStack(); Unit } }
        val onProcurement = remember(navController) {
            { navController.navigate("procurement"); Unit }
        }
        ProductionOrderScreen(model = model, onBack = onBack, onProcurement = onProcurement)
    }
}
