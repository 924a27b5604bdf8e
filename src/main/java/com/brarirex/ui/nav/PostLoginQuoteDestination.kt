/*
 * Shows the post-login quote screen and moves to home when it is done.
 */
package com.brarirex.ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brarirex.ui.screens.PostLoginQuoteScreen

class PostLoginQuoteDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val onQuoteDone = remember(navController) {
            {
                // Popping inclusive up to post_login drops that entry, so back from home skips the
                // quote, and launchSingleTop avoids a second home on top.
                navController.navigate("home") {
                    popUpTo("post_login") { inclusive = true }
                    launchSingleTop = true
                }
            }
        }
        PostLoginQuoteScreen(onQuoteDone)
    }
}
