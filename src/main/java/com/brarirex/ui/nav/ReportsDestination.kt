/*
 * Shows the reports screen with a ReportsViewModel from the injected owner and factory, plus two
 * controller-bound callbacks: one pops back, the other opens the journal route.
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
import com.brarirex.ui.screens.ReportsScreen
import com.brarirex.ui.vm.ReportsViewModel

internal class ReportsDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Repeated visits get the instance already held in vmOwner's store instead of a new one.
        val vm: ReportsViewModel = viewModel(
            viewModelStoreOwner = vmOwner,
            factory = factory,
            extras = if (vmOwner is HasDefaultViewModelProviderFactory) {
                vmOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            },
        )
        val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }
        // Navigating to "journal" pushes a new entry on top of reports, so the back action on the
        // journal screen returns here.
        val navigateToJournal = remember(navController) { { navController.navigate("journal"); Unit } }
        ReportsScreen(vm, navigateBack, navigateToJournal)
    }
}
