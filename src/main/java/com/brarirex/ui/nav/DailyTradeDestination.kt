/*
 * Builds the daily trade hub screen, turning each of its buttons into a navigation call on the
 * shared controller.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.DailyTradeScreen

class DailyTradeDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Each lambda is remembered against navController, so recomposition hands the screen the
        // same instances, which are rebuilt only when the controller changes.
        val dailyTradeOnProcurement = remember(navController) { { navController.navigate("procurement") } }
        val dailyTradeOnNewSale = remember(navController) { { navController.navigate("new_sale") } }
        val dailyTradeOnPurchaseReturn = remember(navController) { { navController.navigate("purchase_return") } }
        // The sales history button leads to the finished_sales route, so the parameter name and
        // the route name differ.
        val dailyTradeOnFinishedSales = remember(navController) { { navController.navigate("finished_sales") } }
        // popBackStack returns a Boolean, and the explicit () -> Unit type discards that result so
        // the lambda fits onBack.
        val dailyTradeOnBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        DailyTradeScreen(
            onProcurement = dailyTradeOnProcurement,
            onNewSale = dailyTradeOnNewSale,
            onPurchaseReturn = dailyTradeOnPurchaseReturn,
            onSalesHistory = dailyTradeOnFinishedSales,
            onBack = dailyTradeOnBack,
        )
    }
}
