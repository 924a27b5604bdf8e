/*
 * Shows the delivery queue destination by getting a DeliveryQueueViewModel through the injected
 * owner and factory, then passing it to DeliveryQueueScreen with a back action that pops the
 * navigation stack.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.DeliveryQueueScreen
import com.brarirex.ui.vm.DeliveryQueueViewModel

@Suppress("ktlint")
internal class DeliveryQueueComposable(

    private val vmOwner: ViewModelStoreOwner,

    private val factory: ViewModelProvider.Factory,

    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The view model is keyed to vmOwner rather than to entry, so repeated visits reuse one
        // instance while that owner lives.
        val vm = viewModel<DeliveryQueueViewModel>(viewModelStoreOwner = vmOwner, factory = factory)

        DeliveryQueueScreen(vm, { navController.popBackStack() })
    }
}
