/*
 * Shows the guide destination, which needs no view model; GuideScreen only gets a callback that
 * pops the top entry off navController's back stack.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.GuideScreen

@Suppress("ktlint")
internal class GuideComposable(

    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        GuideScreen({ navController.popBackStack() })
    }
}
