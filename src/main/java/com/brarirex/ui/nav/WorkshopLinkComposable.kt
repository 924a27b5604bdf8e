/*
 * Shows the workshop link destination, which needs three view models and the current access level.
 * All three view models come from one owner and factory. Access is read from the shared
 * authentication UI state on each composition. All of these go to WorkshopLinkRoute along with a
 * back action that pops the stack.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.WorkshopLinkRoute
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.HubAdminViewModel
import com.brarirex.ui.vm.HubClientViewModel
import com.brarirex.ui.vm.WorkshopLinkViewModel

@Suppress("ktlint")
internal class WorkshopLinkComposable(

    private val vmOwner: ViewModelStoreOwner,

    private val factory: ViewModelProvider.Factory,

    private val navController: NavHostController,

    private val authUi: State<AuthUi>

) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val vm = viewModel<WorkshopLinkViewModel>(viewModelStoreOwner = vmOwner, factory = factory)

        // All three lookups share vmOwner, so these instances are the same ones any other caller
        // using that owner and factory receives.
        val hubVm = viewModel<HubClientViewModel>(viewModelStoreOwner = vmOwner, factory = factory)

        val hubAdmin = viewModel<HubAdminViewModel>(viewModelStoreOwner = vmOwner, factory = factory)

        // Reading value during composition subscribes this destination to authUi, so a change in
        // access recomposes the route with the new level.
        val access: Access = authUi.value.access
        WorkshopLinkRoute(vm, hubVm, access, { navController.popBackStack() }, hubAdmin)
    }
}
