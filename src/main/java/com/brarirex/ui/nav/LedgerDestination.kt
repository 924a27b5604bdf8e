/*
 * Renders the ledger route: it gets LedgerViewModel from the shared owner and gives LedgerScreen a
 * back action that pops the navigation stack.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brarirex.ui.screens.LedgerScreen
import com.brarirex.ui.vm.LedgerViewModel

internal class LedgerDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The view model is scoped to vmOwner, not to this entry, so it and its state outlive this
        // route for as long as that owner lives.
        val vm = viewModel<LedgerViewModel>(vmOwner, factory = factory)
        LedgerScreen(vm = vm, onBack = { navController.popBackStack() })
    }
}
