package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.MasterDataScreen
import com.brarirex.ui.vm.MasterDataViewModel

/** Master-data route: back pops the entry. */
internal fun MasterDataRoute(
    vmOwner: ViewModelStoreOwner,
    factory: ViewModelProvider.Factory,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val vm: MasterDataViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
    MasterDataScreen(vm = vm, onBack = { navController.popBackStack() })
}
