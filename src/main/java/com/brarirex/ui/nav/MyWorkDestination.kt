/*
 * Shows the my-work route: invoke gets a MasterDataViewModel and a MyWorkViewModel from the same
 * store owner and factory. It then collects the tailor and inspector lists as Compose state and
 * merges them into one list of worker labels for MyWorkScreen, so the labels are rebuilt when
 * either list emits.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brarirex.ui.screens.MyWorkScreen
import com.brarirex.ui.vm.MasterDataViewModel
import com.brarirex.ui.vm.MyWorkViewModel

internal class MyWorkDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val masterVm = viewModel<MasterDataViewModel>(viewModelStoreOwner = vmOwner, factory = factory)
        val vm = viewModel<MyWorkViewModel>(viewModelStoreOwner = vmOwner, factory = factory)
        val tailors = masterVm.tailors.collectAsState().value
        val inspectors = masterVm.inspectors.collectAsState().value
        // Each label is "[code] name", tailors first; distinct keeps the first copy of a repeated
        // label, so a worker with the same code and name in both lists shows once.
        val workerOptions =
            (tailors.map { "[${it.code}] ${it.name}" } + inspectors.map { "[${it.code}] ${it.name}" }).distinct()
        MyWorkScreen(
            vm = vm,
            tailorLabels = workerOptions,
            onBack = { navController.popBackStack() }
        )
    }
}
