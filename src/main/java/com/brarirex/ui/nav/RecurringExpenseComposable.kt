/*
 * Shows the recurring expense destination by getting a RecurringExpenseViewModel from the supplied
 * owner and factory, then handing it to RecurringExpenseScreen with a back action that pops the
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
import com.brarirex.ui.screens.RecurringExpenseScreen
import com.brarirex.ui.vm.RecurringExpenseViewModel

@Suppress("ktlint")
internal class RecurringExpenseComposable(

    private val vmOwner: ViewModelStoreOwner,

    private val factory: ViewModelProvider.Factory,

    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Stored in vmOwner, not in entry, so its state survives leaving and reopening this screen
        // for as long as vmOwner lives.
        val vm = viewModel<RecurringExpenseViewModel>(viewModelStoreOwner = vmOwner, factory = factory)

        RecurringExpenseScreen(vm, { navController.popBackStack() })
    }
}
