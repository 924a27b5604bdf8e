/*
 * Shows the customer detail route: invoke fetches a CustomerDetailViewModel from the given store
 * owner and factory, reads the customer id from the back-stack entry, and passes both to
 * CustomerDetailScreen with callbacks that pop the stack or open an order.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brarirex.ui.screens.CustomerDetailScreen
import com.brarirex.ui.vm.CustomerDetailViewModel

internal class CustomerDetailDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Scoped to vmOwner, not to this back-stack entry, so its lifetime follows that owner.
        val vm = viewModel<CustomerDetailViewModel>(viewModelStoreOwner = vmOwner, factory = factory)
        // With no arguments bundle the id falls back to 0L; Bundle.getLong also gives 0 for a
        // missing key.
        val customerId = entry.arguments?.getLong("customerId") ?: 0L
        CustomerDetailScreen(
            viewModel = vm,
            customerId = customerId,
            onBack = { navController.popBackStack() },
            onOpenOrder = { orderId -> navController.navigate("order_detail/$orderId") }
        )
    }
}
