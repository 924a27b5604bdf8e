/*
 * Shows the purchase plan route: invoke gets a PurchasePlanViewModel from the shared store owner
 * and factory and gives PurchasePlanScreen two callbacks, one to open procurement and one to go
 * back.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brarirex.ui.screens.PurchasePlanScreen
import com.brarirex.ui.vm.PurchasePlanViewModel

internal class PurchasePlanDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val vm = viewModel<PurchasePlanViewModel>(viewModelStoreOwner = vmOwner, factory = factory)
        PurchasePlanScreen(
            viewModel = vm,
            onOpenProcurement = { navController.navigate("procurement") },
            onBack = { navController.popBackStack() }
        )
    }
}
