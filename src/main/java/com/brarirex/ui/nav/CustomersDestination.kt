/*
 * Shows the customers list route: invoke gets a CustomersViewModel from the shared store owner and
 * factory and passes it to CustomersScreen. Back pops the stack.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brarirex.ui.screens.CustomersScreen
import com.brarirex.ui.vm.CustomersViewModel

internal class CustomersDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val vm = viewModel<CustomersViewModel>(viewModelStoreOwner = vmOwner, factory = factory)
        CustomersScreen(
            viewModel = vm,
            onBack = { navController.popBackStack() },
            onOpenCustomer = { customerId -> navController.navigate("customer_detail/$customerId") }
        )
    }
}
