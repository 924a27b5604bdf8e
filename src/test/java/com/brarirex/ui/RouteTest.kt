package com.brarirex.ui

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brarirex.data.DbTest
import com.brarirex.prefs.settings
import com.brarirex.ui.vm.AppViewModelFactory
import org.junit.After
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Routes started through their destinations inside the app's providers, factory and database; each
 * test's activity and database are closed after it, so nothing of one test keeps the next from going idle.
 */
abstract class RouteTest : DbTest() {
    @get:Rule val compose = createEmptyComposeRule()
    private var screen: ActivityController<FragmentActivity>? = null

    /** Runs before [DbTest.close]. */
    @After
    fun closeScreen() {
        screen?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts [route] drawn by [content]; each of [targets] shows its own name when navigated to. */
    protected fun start(
        route: String,
        vararg targets: String,
        args: List<NamedNavArgument> = emptyList(),
        content: @Composable AnimatedContentScope.(NavBackStackEntry, FragmentActivity, AppViewModelFactory, NavHostController) -> Unit,
    ) {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        screen = controller
        val activity = controller.get()
        val factory = AppViewModelFactory(app)
        activity.setContent {
            AppProviders(activity, app.settings) {
                val nav = rememberNavController()
                NavHost(nav, route) {
                    composable(route, args) { content(it, activity, factory, nav) }
                    targets.forEach { t -> composable(t) { Text("→$t") } }
                }
            }
        }
    }

    protected open fun seen(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }
}
