/*
 * Shows the debt follow-up screen, backed by a view model from the injected owner and factory, and
 * sends back and customer taps through the controller.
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
import com.brarirex.ui.screens.DebtFollowUpScreen
import com.brarirex.ui.vm.DebtFollowUpViewModel

class DebtFollowUpDestination(
    private val owner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // The view model comes from owner's store, not from the back stack entry, so repeat visits
        // under that owner get the same instance.
        val debtFollowVm: DebtFollowUpViewModel = viewModel(viewModelStoreOwner = owner, factory = factory)
        val debtFollowOnBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // The id goes into the path as it is, so id 42 gives the route customer_detail/42.
        val onDebtFollowCustomer = remember(navController) {
            { id: Long -> navController.navigate("customer_detail/$id") }
        }
        DebtFollowUpScreen(debtFollowVm, debtFollowOnBack, onDebtFollowCustomer)
    }
}
