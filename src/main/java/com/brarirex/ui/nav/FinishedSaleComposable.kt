/*
 * Shows the finished-goods warehouse and links it to a sale in progress. Chosen items are added to
 * a NewSaleViewModel held by the shared store owner, and that view model's picked count is read
 * back for the screen. The quick-sale action opens the "new_sale" route, which can get the same
 * view model instance from that owner.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.data.entities.FinishedStock
import com.brarirex.ui.screens.FinishedWarehouseScreen
import com.brarirex.ui.vm.FinishedSaleViewModel
import com.brarirex.ui.vm.NewSaleViewModel

/** Finished goods warehouse; picked items go to the shared new sale. */
class FinishedSaleComposable(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val vm: FinishedSaleViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
        // Same owner and factory as vm, so every screen that asks vmOwner for NewSaleViewModel
        // gets this one instance.
        val sharedVM: NewSaleViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
        // Collecting pickedCount as state makes each change recompose this function and pass the
        // new count to the screen.
        val pickedCount by sharedVM.pickedCount.collectAsState()

        val onBack: () -> Unit = { navController.popBackStack() }
        // navigate pushes new_sale on top of this destination, so going back from there returns
        // here.
        val onQuickSale: () -> Unit = { navController.navigate("new_sale") }
        // Adding an item only changes the shared view model; it stays on this screen.
        val onAddToCart: (FinishedStock) -> Unit = { item ->
            sharedVM.addItem(item)
        }
        FinishedWarehouseScreen(vm, onBack, onQuickSale, onAddToCart, pickedCount)
    }
}
