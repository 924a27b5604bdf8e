/*
 * Shows the quote calculator destination without a view model, giving QuoteCalculatorScreen just a
 * back callback that pops the top entry from navController's back stack.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.QuoteCalculatorScreen

@Suppress("ktlint")
internal class QuoteCalculatorComposable(

    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        QuoteCalculatorScreen({ navController.popBackStack() })
    }
}
