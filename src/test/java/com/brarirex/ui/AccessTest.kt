/*
 * Robolectric Compose tests of login and access: a manager choosing a PIN on first login, PIN
 * lockout under an injected clock, adding a user through the Users screen, and the notice for
 * routes outside a user's features. Users and PINs persist in app.settings, so users saved by
 * UsersViewModel are listed by a new AuthViewModel. The Compose rule runs inside a RuleChain whose
 * outer step registers the activity.
 */
package com.brarirex.ui

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brarirex.prefs.settings
import com.brarirex.ui.components.NoAccessNotice
import com.brarirex.ui.nav.PostLoginQuoteDestination
import com.brarirex.ui.nav.UsersDestination
import com.brarirex.ui.screens.LoginScreen
import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.AppViewModelFactory
import com.brarirex.ui.vm.AuthViewModel
import com.brarirex.ui.vm.Feature
import com.brarirex.ui.vm.PinLockout
import com.brarirex.ui.vm.RouteAccess
import com.brarirex.ui.vm.UserRole
import com.brarirex.ui.vm.UsersViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AccessTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    /** ComponentActivity isn't in the app's manifest; register it before the rule starts it. */
    @get:Rule
    val rules: TestRule = RuleChain.outerRule { base, _ ->
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        // Registration happens when the chain is applied, and the statement passes through
        // unchanged.
        base
    }.around(compose)

    @Test
    fun managerChoosesPinOnFirstLoginThenNeedsIt() {
        val vm = AuthViewModel(app.settings)
        // Login leads through the post-login quote screen to home, which shows a bare HOME text.
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, "login") {
                composable("login") { LoginScreen(vm, nav) }
                composable("post_login") { with(PostLoginQuoteDestination(nav)) { invoke(it) } }
                composable("home") { Text("HOME") }
            }
        }
        // The manager tile, a new PIN, login, then dismissing the quote with OK must reach HOME.
        // The manager has no userId.
        compose.onNodeWithText("مدیر").performClick()
        compose.onNodeWithText("رمز تازه").performTextInput("1234")
        compose.onNodeWithText("ورود").performClick()
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("HOME").assertExists()
        assertEquals(UserRole.MANAGER, vm.ui.value.role)
        assertNull(vm.ui.value.userId)

        // After logout the first person listed is the manager. A wrong PIN sets the error message,
        // and the chosen PIN then logs in.
        vm.logout()
        val owner = vm.people().first()
        assertFalse(vm.login(owner, "4321"))
        assertEquals("رمز نادرست است.", vm.ui.value.message)
        assertTrue(vm.login(owner, "1234"))
        assertTrue(vm.ui.value.access.isManager)
    }

    @Test
    fun wrongPinsLockTheUserOutUntilTheWindowEnds() {
        var now = 1_000_000L
        UsersViewModel(app.settings).save(null, "سارا", "5555", setOf(Feature.SALES))
        // The lambda is the view model's clock, so lockout windows follow the test's now.
        val vm = AuthViewModel(app.settings) { now }
        val sara = vm.people().single { it.name == "سارا" }
        // FREE_TRIES − 1 wrong PINs each give the plain wrong-PIN message. The next one starts a
        // lock, and its message names thirty seconds.
        repeat(PinLockout.FREE_TRIES - 1) { assertFalse(vm.login(sara, "0000")) }
        assertEquals("رمز نادرست است.", vm.ui.value.message)
        assertFalse(vm.login(sara, "0000"))
        assertTrue(vm.ui.value.message!!.contains("۳۰ ثانیه"))
        // Locked: even the right PIN is refused, and counts nothing.
        assertFalse(vm.login(sara, "5555"))
        // The refused right PIN leaves the fail count at FREE_TRIES.
        assertEquals(PinLockout.FREE_TRIES, PinLockout.state(app.settings, sara.id).fails)
        // Moving past FIRST_LOCK_MS ends the lock. Success resets the state to zero fails and no
        // lock, and gives non-manager access with only SALES.
        now += PinLockout.FIRST_LOCK_MS
        assertTrue(vm.login(sara, "5555"))
        assertEquals(PinLockout.State(0, 0), PinLockout.state(app.settings, sara.id))
        assertEquals(Access(false, setOf(Feature.SALES)), vm.ui.value.access)
    }

    @Test
    fun aUserAddedInUsersLogsInWithTheFeaturesGiven() {
        // One factory serves the Users destination, the way the app builds its view models.
        val factory = AppViewModelFactory(app)
        compose.setContent {
            val owner = checkNotNull(LocalViewModelStoreOwner.current)
            val nav = rememberNavController()
            NavHost(nav, "users") { composable("users") { UsersDestination(owner, factory, nav)(this, it) } }
        }
        // Saving without a PIN shows the length error. After a PIN and a role are chosen, saving
        // lists the new user.
        compose.onNodeWithText("کاربرِ تازه", substring = true).performClick()
        compose.onNodeWithText("نام").performTextInput("مریم")
        compose.onNodeWithText("ذخیره").performClick()
        compose.onNodeWithText("رمز باید دست‌کم ۴ رقم باشد.").assertExists()
        compose.onNodeWithText("رمز (دست‌کم ۴ رقم)").performTextInput("1357")
        compose.onNodeWithText("حسابدار").performClick()
        compose.onNodeWithText("ذخیره").performClick()
        compose.onNodeWithText("مریم").assertExists()

        val vm = AuthViewModel(app.settings)
        val maryam = vm.people().single { it.name == "مریم" }
        assertEquals("حسابدار", maryam.role)
        assertTrue(vm.login(maryam, "1357"))
        val access = vm.ui.value.access
        // The role chosen in the form grants these four features. Those features open the ledger
        // route but not the warehouse.
        assertEquals(setOf(Feature.FINANCE, Feature.LEDGER, Feature.PAYROLL, Feature.ATTENDANCE), access.features)
        assertTrue(RouteAccess.canOpen(access, "ledger"))
        assertFalse(RouteAccess.canOpen(access, "warehouse"))
    }

    @Test
    fun aRouteOutsideTheUsersAccessShowsTheNotice() {
        // Saved with CUTTING and SEWING, this user's role reads SEWING.
        UsersViewModel(app.settings).save(null, "رضا", "2468", setOf(Feature.CUTTING, Feature.SEWING))
        val vm = AuthViewModel(app.settings)
        assertTrue(vm.login(vm.people().single { it.name == "رضا" }, "2468"))
        val ui = vm.ui.value
        assertEquals(UserRole.SEWING, ui.role)
        assertTrue(RouteAccess.canOpen(ui.access, "sewing"))
        assertFalse(RouteAccess.canOpen(ui.access, "finance"))
        var home = false
        // The gate AppNav draws over a route the access does not open.
        compose.setContent { if (!RouteAccess.canOpen(ui.access, "finance")) NoAccessNotice(onGoHome = { home = true }) }
        compose.onNodeWithText("به این بخش دسترسی نداری.").assertExists()
        compose.onNodeWithText("بازگشت به خانه").performClick()
        // The notice's home button calls onGoHome.
        assertTrue(home)
    }
}
