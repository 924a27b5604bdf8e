package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.MoneyMoveScreen
import com.brarirex.ui.vm.MoneyMoveViewModel

class ReceiveDestination(
    private val owner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Keyed only by class in the owner's store, so state set through PayDestination is still
        // present here when owners match.
        val vm: MoneyMoveViewModel = viewModel(viewModelStoreOwner = owner, factory = factory)
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // Same screen as PayDestination, passed false.
        MoneyMoveScreen(vm, false, onBack)
    }
}
