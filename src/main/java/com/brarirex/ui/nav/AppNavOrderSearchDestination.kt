/*
 * Renders the order search route. It gives OrderSearchScreen a view model from the shared owner,
 * plus a back action and an open action. Opening an order pushes the order_detail route with the
 * order's id as a path segment, for example order_detail/42.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.data.entities.Order
import com.brarirex.ui.screens.OrderSearchScreen
import com.brarirex.ui.vm.OrderSearchViewModel

class AppNavOrderSearchDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                    // Because it comes from vmOwner and not from the entry, search state survives
                    // leaving and reopening this route while that owner lives.
                    val searchVm: OrderSearchViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
                    // Both lambdas are remembered per navController, so the screen gets the same
                    // instances across recompositions.
                    OrderSearchScreen(
                        searchVm = searchVm,
                        onBack = remember(navController) { { navController.popBackStack() } },
                        onOpen = remember(navController) { { order: Order -> navController.navigate("order_detail/${order.id}") } }
                    )
    }
}
