/*
 * Renders the material warehouse route. It hands MaterialWarehouseScreen a WarehouseViewModel from
 * the shared owner, a back action, and an adjust flag worked out from the current role.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brarirex.ui.screens.MaterialWarehouseScreen
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.Permissions
import com.brarirex.ui.vm.WarehouseViewModel

internal class MaterialWarehouseDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
    private val authUi: State<AuthUi>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // When built with the same owner and factory as StockLedgerDestination, this resolves to
        // the same WarehouseViewModel instance that route uses.
        val vm = viewModel<WarehouseViewModel>(vmOwner, factory = factory)
        // Reading authUi during composition recomposes this route when the role changes, so
        // canAdjust is recomputed through Permissions.canAdjustMaterial.
        val auth = authUi.value
        MaterialWarehouseScreen(
            vm = vm,
            canAdjust = Permissions.canAdjustMaterial(auth.role),
            onBack = { navController.popBackStack() },
        )
    }
}
