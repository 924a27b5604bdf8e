/*
 * Builds the attendance destination. It takes the attendance and break-time view models from one
 * shared store owner and passes them to the attendance screen together with a back action; the
 * scope and entry arguments are not read.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.AttendanceScreen
import com.brarirex.ui.vm.AttendanceViewModel
import com.brarirex.ui.vm.BreakTimeViewModel

/** Attendance screen together with break times. */
class AttendanceComposable(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Both view models are scoped to vmOwner rather than to the back stack entry. As a result,
        // recompositions and other destinations that use the same owner and type get the same
        // instances.
        val vm: AttendanceViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
        val breakVM: BreakTimeViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
        // The Boolean from popBackStack, which is false when nothing was popped, is dropped by the
        // Unit type.
        val onBack: () -> Unit = { navController.popBackStack() }
        AttendanceScreen(vm, breakVM, onBack)
    }
}
