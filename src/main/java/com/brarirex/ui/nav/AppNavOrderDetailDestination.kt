/*
 * Renders the order detail route. It takes an OrderDetailViewModel from the shared owner, reads
 * the orderId argument from the back stack entry and turns the current role into two permission
 * flags. It passes all of these, with a back action, to OrderDetailScreen.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.OrderDetailScreen
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.OrderDetailViewModel
import com.brarirex.ui.vm.Permissions

class AppNavOrderDetailDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
    private val authUiDelegate: State<AuthUi>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                    // The view model is kept in vmOwner's store by class, not in the entry's
                    // store, so coming back to this route returns the same instance for as long as
                    // vmOwner lives.
                    val vm: OrderDetailViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
                    // Reading authUiDelegate.value here ties this composable to role changes, so
                    // both flags are worked out again on recomposition; orderId is null when the
                    // entry has no arguments or no such key.
                    OrderDetailScreen(
                        vm = vm,
                        orderId = entry.arguments?.getString("orderId"),
                        canReturnSale = Permissions.canReturnSale(authUiDelegate.value.role),
                        canEditOrder = Permissions.canEditOrder(authUiDelegate.value.role),
                        onBack = remember(navController) { { navController.popBackStack() } }
                    )
    }
}
