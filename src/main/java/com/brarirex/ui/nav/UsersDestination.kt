/*
 * Shows the users screen: a UsersViewModel is taken from the injected owner's store, created by
 * the injected factory when absent, and passed with a back callback to UsersScreen.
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
import com.brarirex.ui.screens.UsersScreen
import com.brarirex.ui.vm.UsersViewModel

internal class UsersDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val vm: UsersViewModel = viewModel(
            viewModelStoreOwner = vmOwner,
            factory = factory,
            extras = if (vmOwner is HasDefaultViewModelProviderFactory) {
                // The owner's default extras go to the factory when it exposes them, otherwise an
                // empty set does.
                vmOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            },
        )
        // Pops the controller's back stack; the callback instance stays the same until
        // navController changes.
        val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }
        UsersScreen(vm, navigateBack)
    }
}
