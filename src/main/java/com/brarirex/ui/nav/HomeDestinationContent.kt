/*
 * Shows the home dashboard for one navigation destination and turns each dashboard action into a
 * navigate call on a fixed route string. The constructor takes the shared view model owner, the
 * factory, the nav controller and the auth state. invoke runs during composition: it gets two view
 * models, derives role and access flags from the current auth value, and hands them with the
 * callbacks to HomeDashboardScreen. Reading authUi.value inside composition makes the flags
 * recompute whenever the auth state changes.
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
import com.brarirex.ui.screens.HomeDashboardScreen
import com.brarirex.ui.vm.ActionCenterViewModel
import com.brarirex.ui.vm.AuthUi
import com.brarirex.ui.vm.HomeViewModel
import com.brarirex.ui.vm.Permissions
import com.brarirex.ui.vm.RouteAccess
import com.brarirex.ui.vm.UserRole

/**
 * Because view models are scoped to vmOwner rather than to the back stack entry, returning to home
 * reuses the same HomeViewModel for as long as that owner's store keeps it.
 */
internal class HomeDestinationContent(
    private val vmOwner: ViewModelStoreOwner,
    private val factory: ViewModelProvider.Factory,
    private val navController: NavHostController,
    private val authUi: State<AuthUi>,
) {
    /**
     * As an operator, an instance is called like a function, for example content(scope, entry).
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
            // Both lookups use the same owner and factory, so the factory must be able to build
            // both view model types.
            val homeViewModel: HomeViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
            val actionCenterViewModel: ActionCenterViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
            // This is an exact role match, so every role other than MANAGER yields false.
            val isManager = authUi.value.role == UserRole.MANAGER
            // The customers tile follows the access that opens its route; purchase visibility is
            // decided by Permissions from the role, not by the manager check above.
            val canSeeCustomers = RouteAccess.canOpen(authUi.value.access, "customers")
            val canBuyMaterial = Permissions.canBuyMaterial(authUi.value.role)
            // Each callback navigates by a route string that must be registered in the nav graph,
            // or navigate throws IllegalArgumentException. The hasTier lambda reads authUi.value
            // only when it is called, so tier checks see the auth state at that moment, not at
            // composition time.
            HomeDashboardScreen(
                viewModel = homeViewModel,
                actionCenterViewModel = actionCenterViewModel,
                isManager = isManager,
                onOpenActionCenter = { navController.navigate("action_center") },
                onOpenBuy = { navController.navigate("procurement") },
                onOpenWarehouse = { navController.navigate("warehouse") },
                onOpenReceiveStock = { navController.navigate("stock_ledger") },
                onOpenInventory = { navController.navigate("inventory") },
                onOpenFinishedSales = { navController.navigate("finished_sales") },
                onOpenDeliveryQueue = { navController.navigate("delivery_queue") },
                onOpenAttendance = { navController.navigate("attendance") },
                onOpenPayroll = { navController.navigate("payroll") },
                onOpenPerformance = { navController.navigate("performance") },
                onOpenPurchasePlan = { navController.navigate("purchase_plan") },
                onOpenMyWork = { navController.navigate("my_work") },
                onOpenPay = { navController.navigate("pay") },
                onOpenReceive = { navController.navigate("receive") },
                onOpenDailyTrade = { navController.navigate("daily_trade") },
                onOpenDebtFollowUp = { navController.navigate("debt_follow_up") },
                canSeeCustomers = canSeeCustomers,
                canBuyMaterial = canBuyMaterial,
                onOpenCustomers = { navController.navigate("customers") },
                onOpenFinance = { navController.navigate("finance") },
                onOpenLedger = { navController.navigate("ledger") },
                onOpenDocuments = { navController.navigate("documents") },
                onOpenReports = { navController.navigate("reports") },
                onOpenAudit = { navController.navigate("audit") },
                onOpenSearch = { navController.navigate("search") },
                onOpenSettings = { navController.navigate("settings") },
                onOpenQuotes = { navController.navigate("quote_calc") },
                onOpenWorkshopLoad = { navController.navigate("workshop_load") },
                onOpenRecurring = { navController.navigate("recurring") },
                onOpenGuide = { navController.navigate("guide") },
                onOpenWorkshopLink = { navController.navigate("workshop_link") },
                onOpenBoard = { navController.navigate("board") },
                hasTier = { t -> authUi.value.access.has(t) },
                onOpenLicence = { navController.navigate("licence") },
            )
    }
}
