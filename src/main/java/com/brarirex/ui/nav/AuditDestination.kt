/*
 * Shows the audit screen in a navigation host: each composition fetches an AuditViewModel from the
 * injected owner's store through the injected factory, builds a back action, and passes both to
 * AuditScreen.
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
import com.brarirex.ui.screens.AuditScreen
import com.brarirex.ui.vm.AuditViewModel

internal class AuditDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val vm: AuditViewModel = viewModel(
            viewModelStoreOwner = vmOwner,
            factory = factory,
            extras = if (vmOwner is HasDefaultViewModelProviderFactory) {
                // Owners that provide default creation extras hand them to the factory; other
                // owners fall back to empty extras.
                vmOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            },
        )
        // The trailing Unit turns popBackStack's Boolean result into a () -> Unit lambda, and
        // remember keeps one instance per controller.
        val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }
        AuditScreen(vm, navigateBack)
    }
}
