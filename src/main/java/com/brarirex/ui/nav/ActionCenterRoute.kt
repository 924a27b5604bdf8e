package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.ActionCenterScreen
import com.brarirex.ui.vm.ActionCenterViewModel

/**
 * Action Center route: each tile navigates to the route it reports; back pops the entry.
 */
internal fun ActionCenterRoute(
    vmOwner: ViewModelStoreOwner,
    factory: ViewModelProvider.Factory,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val vm: ActionCenterViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
    ActionCenterScreen(
        vm = vm,
        onNavigate = { route -> navController.navigate(route) },
        onBack = { navController.popBackStack() },
    )
}
