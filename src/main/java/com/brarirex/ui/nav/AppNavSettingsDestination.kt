/*
 * Renders the settings route. It gets finance and backup view models from the shared owner, reuses
 * the AuthViewModel it was given and turns the current role into three permission flags. It
 * connects SettingsScreen's callbacks to fixed route names. Most callbacks push a route onto the
 * back stack or pop it, but logout goes to login and clears the whole stack first.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.SettingsScreen
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.AuthViewModel
import com.brarirex.ui.vm.BackupViewModel
import com.brarirex.ui.vm.FinanceViewModel
import com.brarirex.ui.vm.Permissions

class AppNavSettingsDestination(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val authVm: AuthViewModel,
    private val navController: NavHostController,
    private val authUiDelegate: State<AuthUi>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                    // Both come from vmOwner's store, so any other destination that asks the same
                    // owner for the same class gets the same instance.
                    val financeVm: FinanceViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
                    val backupVm: BackupViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
                    // Each flag reads authUiDelegate.value during composition, so a role change
                    // recomposes this destination and SettingsScreen gets fresh flags; the
                    // navigation callbacks below do no permission check of their own.
                    val canMaster = Permissions.canManageMaster(authUiDelegate.value.role)
                    val canBackupFlag = Permissions.canBackup(authUiDelegate.value.role)
                    val canReset = Permissions.canResetData(authUiDelegate.value.role)
                    // The callbacks are remembered per navController, so a recomposition caused by
                    // a role change still passes SettingsScreen the same lambda instances.
                    SettingsScreen(
                        authVm = authVm,
                        backupVm = backupVm,
                        financeVm = financeVm,
                        canManageMaster = canMaster,
                        canBackup = canBackupFlag,
                        canResetData = canReset
                        ,
                        onGoMaster = remember(navController) { { navController.navigate("master") } },
                        onGoSelfTest = remember(navController) { { navController.navigate("self_test") } },
                        onGoSampleWorkshop = remember(navController) { { navController.navigate("sample_workshop") } },
                        onGoUsers = remember(navController) { { navController.navigate("users") } },
                        onGoLicence = remember(navController) { { navController.navigate("licence") } },
                        onLoggedOut = remember(navController) {
                            {
                                navController.navigate("login") {
                                    // Clear the whole back stack so the user cannot navigate back after logout
                                    popUpTo(0) { inclusive = true }
                                    // If login is already on top, for example after a repeated
                                    // logout, this reuses that entry instead of stacking a second
                                    // one.
                                    launchSingleTop = true
                                }
                            }
                        },
                        onBack = remember(navController) { { navController.popBackStack() } }
                    )
    }
}
