/*
 * Shows the sample workshop screen, handing SampleWorkshopScreen a view model resolved from the
 * injected store owner and factory along with a back action on the nav controller.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.SampleWorkshopScreen
import com.brarirex.ui.vm.SampleWorkshopViewModel

internal class SampleWorkshopDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Creation goes through the injected factory only the first time; later compositions read
        // the stored instance from vmOwner.
        val vm: SampleWorkshopViewModel = viewModel(
            viewModelStoreOwner = vmOwner,
            factory = factory,
            extras = if (vmOwner is HasDefaultViewModelProviderFactory) {
                vmOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            },
        )
        // Keyed remember avoids handing the screen a fresh lambda on every recomposition; the Unit
        // drops popBackStack's Boolean result.
        val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }
        SampleWorkshopScreen(vm, navigateBack)
    }
}
