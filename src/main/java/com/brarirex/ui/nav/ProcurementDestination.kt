/*
 * Shows the procurement route: invoke obtains a ProcurementViewModel from the injected store owner
 * and factory and passes it to ProcurementScreen, whose only navigation is back, which pops the
 * stack.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brarirex.ui.screens.ProcurementScreen
import com.brarirex.ui.vm.ProcurementViewModel

internal class ProcurementDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keyed by class in vmOwner's store, so reopening the route reuses the same instance while
        // that owner lives.
        val vm = viewModel<ProcurementViewModel>(viewModelStoreOwner = vmOwner, factory = factory)
        ProcurementScreen(
            viewModel = vm,
            onBack = { navController.popBackStack() }
        )
    }
}
