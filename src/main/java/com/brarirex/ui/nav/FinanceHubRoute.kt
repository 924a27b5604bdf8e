package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.FinanceHubScreen
import com.brarirex.ui.vm.DashboardViewModel
import com.brarirex.ui.vm.FinanceViewModel

/** Finance hub route: gets the finance and dashboard ViewModels from the shared owner; back pops the entry. */
internal fun FinanceHubRoute(
    vmOwner: ViewModelStoreOwner,
    factory: ViewModelProvider.Factory,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val vm: FinanceViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
    val pulseVm: DashboardViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
    FinanceHubScreen(vm = vm, pulseVm = pulseVm, onBack = { navController.popBackStack() })
}
