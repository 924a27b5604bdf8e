/*
 * Hosts the purchase return screen with a view model drawn from the injected store owner and
 * factory, and pops the back stack when the screen asks to go back.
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
import com.brarirex.ui.screens.PurchaseReturnScreen
import com.brarirex.ui.vm.PurchaseReturnViewModel

class PurchaseReturnDestination(
    private val owner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // With no key, the owner's store holds one instance per class, so returning here under the
        // same owner reuses the earlier view model and its state.
        val purchaseReturnVm: PurchaseReturnViewModel = viewModel(viewModelStoreOwner = owner, factory = factory)
        // Remembered per controller so the screen gets a stable callback across recompositions.
        val purchaseReturnOnBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        PurchaseReturnScreen(purchaseReturnVm, purchaseReturnOnBack)
    }
}
