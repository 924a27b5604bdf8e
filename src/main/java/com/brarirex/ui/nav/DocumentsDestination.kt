/*
 * Shows the documents screen in a navigation host, passing it a view model from the injected
 * owner's store, a back action bound to the nav controller, and a top bar slot that draws
 * AppTopBar with the documents title resource.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.R
import com.brarirex.ui.components.AppTopBar
import com.brarirex.ui.screens.DocumentsScreen
import com.brarirex.ui.vm.DocumentsViewModel

internal class DocumentsDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Without an explicit key, the store holds one DocumentsViewModel per owner, so returning
        // to this route reuses the same instance while vmOwner's store lives.
        val vm: DocumentsViewModel = viewModel(
            viewModelStoreOwner = vmOwner,
            factory = factory,
            extras = if (vmOwner is HasDefaultViewModelProviderFactory) {
                vmOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            },
        )
        // Remembered against navController so the screen receives the same callback across
        // recompositions; the Unit discards popBackStack's Boolean.
        val navigateBack = remember(navController) { { navController.popBackStack(); Unit } }
        // Captures nothing, so it stays a single shared lambda instance.
        val topBar: @Composable () -> Unit = { AppTopBar(R.string.screen_documents) }
        DocumentsScreen(vm, navigateBack, topBar)
    }
}
