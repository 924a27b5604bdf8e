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

class PayDestination(
    private val owner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // With no key, the owner's store holds one instance per class, so under the same owner
        // this is the instance ReceiveDestination gets.
        val vm: MoneyMoveViewModel = viewModel(viewModelStoreOwner = owner, factory = factory)
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // The true flag is the only difference from ReceiveDestination.
        MoneyMoveScreen(vm, true, onBack)
    }
}
