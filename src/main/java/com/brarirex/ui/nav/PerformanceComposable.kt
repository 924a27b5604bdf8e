/*
 * Builds the performance destination. It takes a PerformanceViewModel from the shared store owner
 * and hands it, with a back action, to the performance screen.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.PerformanceScreen
import com.brarirex.ui.vm.PerformanceViewModel

class PerformanceComposable(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The store owner is vmOwner, not the entry, so leaving and reopening this route returns
        // the same view model.
        val vm: PerformanceViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
        // Back pops whatever destination is on top of the stack; the result is ignored.
        val onBack: () -> Unit = { navController.popBackStack() }
        PerformanceScreen(vm, onBack)
    }
}
