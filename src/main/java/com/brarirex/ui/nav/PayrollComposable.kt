/*
 * Builds the payroll destination. It takes a PayrollViewModel from the shared store owner and
 * passes it to the payroll screen with a back action that pops the navigation stack.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.PayrollScreen
import com.brarirex.ui.vm.PayrollViewModel

class PayrollComposable(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Because it is scoped to vmOwner, this view model outlives the back stack entry and is
        // reused across visits.
        val vm: PayrollViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
        // popBackStack's Boolean result is discarded.
        val onBack: () -> Unit = { navController.popBackStack() }
        PayrollScreen(vm, onBack)
    }
}
