/*
 * Renders the inventory route: it takes two view models from a shared owner and passes them, the
 * current role and navigation callbacks to InventoryScreen. Each callback pushes a fixed route,
 * opening an order pushes a route carrying its id, and back pops the stack.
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

import com.brarirex.ui.screens.InventoryScreen
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.FinanceViewModel
import com.brarirex.ui.vm.InventoryViewModel

internal class InventoryDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
    private val authUi: State<AuthUi>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // Both view models come from vmOwner rather than the back stack entry, so any other route
        // asking that owner for the same class gets the same instance.
        val finance = viewModel<FinanceViewModel>(vmOwner, factory = factory)
        val vm = viewModel<InventoryViewModel>(vmOwner, factory = factory)
        // Reading the State value during composition makes this route recompose when auth changes,
        // so the role handed on stays current.
        val auth = authUi.value
        InventoryScreen(
            vm = vm,
            financeVm = finance,
            role = auth.role,
            onCreateOrder = { navController.navigate("production_order") },
            onGoFinance = { navController.navigate("finance") },
            onGoSettings = { navController.navigate("settings") },
            onOpenSearch = { navController.navigate("search") },
            onOpenWarehouse = { navController.navigate("warehouse") },
            onOpenCutting = { navController.navigate("cutting") },
            onOpenOrder = { order -> navController.navigate("order_detail/${order.id}") },
            onBack = { navController.popBackStack() },
        )
    }
}
