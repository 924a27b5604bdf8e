/*
 * Shows the workshop load destination by getting a WorkshopLoadViewModel from the injected owner
 * and factory, then passing it to WorkshopLoadScreen with a back action that pops the navigation
 * stack.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.WorkshopLoadScreen
import com.brarirex.ui.vm.WorkshopLoadViewModel

@Suppress("ktlint")
internal class WorkshopLoadComposable(

    private val vmOwner: ViewModelStoreOwner,

    private val factory: ViewModelProvider.Factory,

    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The view model is scoped to vmOwner, so the instance and its state last across visits
        // for as long as that owner does.
        val vm = viewModel<WorkshopLoadViewModel>(viewModelStoreOwner = vmOwner, factory = factory)

        WorkshopLoadScreen(vm, { navController.popBackStack() })
    }
}
