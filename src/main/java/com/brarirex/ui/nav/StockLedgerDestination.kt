/*
 * Renders the stock ledger route. It gives StockLedgerScreen a WarehouseViewModel from the shared
 * owner and a back action that pops the navigation stack.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brarirex.ui.screens.StockLedgerScreen
import com.brarirex.ui.vm.WarehouseViewModel

internal class StockLedgerDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // This is the same view model class the material warehouse route uses, so with the same
        // owner both screens read and change one shared instance.
        val vm = viewModel<WarehouseViewModel>(vmOwner, factory = factory)
        StockLedgerScreen(vm = vm, onBack = { navController.popBackStack() })
    }
}
