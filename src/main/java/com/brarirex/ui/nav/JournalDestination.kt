/*
 * Shows the journal screen: it resolves a JournalViewModel through the injected factory and owner,
 * then passes it with a back-navigation callback to JournalScreen.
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
import com.brarirex.ui.screens.JournalScreen
import com.brarirex.ui.vm.JournalViewModel

internal class JournalDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The view model is scoped to vmOwner, not to backStackEntry, so popping this entry does
        // not clear it.
        val vm: JournalViewModel = viewModel(
            viewModelStoreOwner = vmOwner,
            factory = factory,
            extras = if (vmOwner is HasDefaultViewModelProviderFactory) {
                // Extras reach the factory only when the owner exposes defaults; otherwise
                // CreationExtras.Empty is used.
                vmOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            },
        )
        // popBackStack removes the top entry of the controller's stack; the lambda is rebuilt only
        // if navController changes.
        val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }
        JournalScreen(vm, navigateBack)
    }
}
