/*
 * Root Compose entry that decides what the whole app shows. An app-lock PIN screen comes first.
 * After it, the auth state from AuthViewModel picks either a first-run sample workshop screen with
 * backup restore (managers only) or the normal navigation host. Every view model is created
 * through the same factory and the activity-level ViewModelStoreOwner, so a view model obtained
 * here and one obtained inside any destination with the same type are the same instance. The auth
 * state is passed down as a State object, so destinations read live login, role and access values
 * instead of a snapshot.
 */
package com.brarirex.ui.nav

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brarirex.data.SampleWorkshop
import com.brarirex.ui.components.LicenceRefusalDialog
import com.brarirex.ui.components.NoAccessNotice
import com.brarirex.ui.screens.AppLockScreen
import com.brarirex.ui.screens.LoginScreen
import com.brarirex.ui.screens.NewSaleScreen
import com.brarirex.ui.screens.OperatingBoardScreen
import com.brarirex.ui.screens.SampleWorkshopScreen
import com.brarirex.ui.screens.SelfTestScreen
import com.brarirex.ui.vm.AuthViewModel
import com.brarirex.ui.vm.BackupViewModel
import com.brarirex.ui.vm.RouteAccess
import com.brarirex.ui.vm.SampleWorkshopViewModel
import com.brarirex.ui.vm.UserRole
import com.brarirex.util.AppLock
import com.brarirex.ui.theme.VazirFamily

/**
 * Must be called inside an activity's setContent, because it requires a LocalViewModelStoreOwner.
 * The factory given here is reused for every view model it or its destinations create.
 */
@Composable
fun AppNav(factory: ViewModelProvider.Factory) {
    // قفلِ برنامه: تا رمزِ قفلی که در تنظیمات گذاشته شده زده نشود، ورود و مسیرها نشان داده نمی‌شوند.
    val appContext = LocalContext.current
    // The starting value comes from whether a PIN is stored. rememberSaveable keeps the unlocked
    // flag across configuration changes, so rotating after unlocking does not show the lock screen
    // again.
    var locked by rememberSaveable { mutableStateOf(AppLock.isPinSet(appContext)) }
    if (locked) {
        AppLockScreen { locked = false }
        // The early return means no auth view model, NavController or NavHost exists until the
        // lock screen reports success.
        return
    }
    // Throws IllegalStateException with the given message when no owner is provided.
    val vmOwner = checkNotNull(LocalViewModelStoreOwner.current) { "ViewModelStoreOwner نیست — AppNav باید زیرِ setContent اکتیویتی باشد." }
    // vmOwner is passed explicitly, and the same pattern is used inside destinations. Inside a
    // NavHost destination the default owner would be that back stack entry, so view models there
    // would otherwise be per-route instead of shared.
    val authVm: AuthViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
    val navController = rememberNavController()
    // The State object is kept separately from the delegated value below because destinations take
    // the State itself.
    val uiState = authVm.ui.collectAsState()
    val ui by uiState

    // در نخستین اجرای مدیر، به‌جای ناوبری، محیط نمونه با امکان بازیابی از پشتیبان نشان داده می‌شود.
    if (ui.isLoggedIn && ui.role == UserRole.MANAGER) {
        // Only created for a logged-in manager, so other roles never instantiate it.
        val sampleVm: SampleWorkshopViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
        val gate by sampleVm.gate.collectAsState()
        if (gate == SampleWorkshop.Gate.FIRST_RUN) {
            val context = LocalContext.current
            val backupVm: BackupViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
            val backupUi by backupVm.ui.collectAsState()
            // OpenDocument yields null when the picker is cancelled, and then nothing is restored.
            val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
                if (uri != null) backupVm.restoreFrom(context, uri)
            }
            val msg = backupUi.message
            if (msg != null) {
                // While restartRequired is true, dismissing is ignored. The only way out is the
                // close button, which forces an app restart after a restore that needs it.
                AlertDialog(
                    onDismissRequest = { if (!backupUi.restartRequired) backupVm.clearMessage() },
                    confirmButton = {
                        if (backupUi.restartRequired) {
                            // finishAffinity closes every activity in the task. If the context is
                            // not an Activity, the safe cast makes the click do nothing.
                            TextButton(onClick = { (context as? Activity)?.finishAffinity() }) { Text("بستن برنامه", fontFamily = VazirFamily) }
                        } else {
                            TextButton(onClick = { backupVm.clearMessage() }) { Text("باشه", fontFamily = VazirFamily) }
                        }
                    },
                    title = { Text(if (backupUi.isError) "بازیابی نشد" else "بازیابی انجام شد") },
                    text = { Text(msg) }
                )
            }
            SampleWorkshopScreen(sampleVm, {}, true, { restoreLauncher.launch(arrayOf("*/*")) })
            return
        }
    }

    // Picks the start route. Not logged in goes to login. Logged in with a null userId goes by
    // role, for example MANAGER to post_login and SEWING to sewing. Any non-null userId goes to
    // home whatever the role. The inner when has no else, so a new UserRole value needs a branch
    // here.
    val dest = when {
        !ui.isLoggedIn -> "login"
        ui.userId == null -> when (ui.role) {
            UserRole.MANAGER -> "post_login"
            UserRole.REVIEW -> "review"
            UserRole.PURCHASE, UserRole.SALES -> "home"
            UserRole.SEWING -> "sewing"
        }
        else -> "home"
    }
    // Entries depend on both role and access. Fewer than two entries hides the bar entirely.
    val bottomItems = bottomItemsFor(ui.role, ui.access)
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // currentRoute is null before the NavHost has produced its first entry, so the bar stays
    // hidden on the first frame.
    val showBottomBar = ui.isLoggedIn && bottomItems.size >= 2 && currentRoute != null && currentRoute != "login" && currentRoute != "post_login"

    // مسیرهای «ریشه»: home، انتخاب پس از ورود، یا مسیر آغازینِ نقش. در بقیهٔ مسیرها
    // «عقب» نخست به home برمی‌گردد.
    val isStartRoute = currentRoute == "home" || currentRoute == "post_login" || currentRoute == dest
    // Plain remember, so an open exit dialog is not kept across a configuration change. The
    // start-route check above treats dest as a root: a SEWING user with a null userId sees the
    // exit prompt on "sewing" rather than being sent home.
    var showExitConfirm by remember { mutableStateOf(false) }

    // اینترسپتور «عقب» سراسری: اگر کاربر در یک مسیرِ ریشه نیست، «عقب» او را
    // به home برمی‌گرداند؛ در مسیر ریشه پیش از خروج تأیید می‌خواهد.
    if (ui.isLoggedIn && currentRoute != null && currentRoute != "login") {
        // Registered only after login and off the login route, so back on the login screen keeps
        // the default system behaviour.
        BackHandler {
            when {
                // در مسیر ریشه، خروج از برنامه نیاز به تأیید دارد.
                isStartRoute -> showExitConfirm = true
                // popBackStack returns false when home is not on the back stack, for example when
                // the graph started at sewing. In that case home is navigated to with the stack
                // cleared to the graph start. When the pop succeeds, nothing more is needed.
                !navController.popBackStack("home", inclusive = false) -> {
                    navController.navigate("home") {
                        popUpTo(navController.graph.findStartDestination().id) { inclusive = false }
                        launchSingleTop = true
                    }
                }
            }
        }
    }

    // دیالوگ تأیید خروج
    if (showExitConfirm) {
        // finish closes only this activity, unlike the finishAffinity used after a restore.
        val activity = LocalContext.current as? android.app.Activity
        AlertDialog(
            onDismissRequest = { showExitConfirm = false },
            confirmButton = {
                TextButton(onClick = { showExitConfirm = false; activity?.finish() }) { Text("خروج از برنامه", fontFamily = VazirFamily) }
            },
            dismissButton = { TextButton(onClick = { showExitConfirm = false }) { Text("ماندن", fontFamily = VazirFamily) } },
            title = { Text("خروج", fontFamily = VazirFamily, fontWeight = FontWeight.Bold) },
            text = { Text("برای خروج از برنامه مطمئنی؟ (برای کار هر روز، از فعالیت‌های امروز استفاده کن)", fontFamily = VazirFamily) }
        )
    }

    // دیالوگِ مجوز — در هر مسیر، پس از ورود، ظاهر می‌شود.
    if (ui.isLoggedIn) LicenceRefusalDialog(onFix = { navController.navigate("licence") })

    // The content padding from Scaffold goes to both the NavHost and the no-access notice so
    // neither is drawn under the bottom bar.
    Scaffold(
        bottomBar = {
            if (showBottomBar) {
                Column {
                    // خط جداکننده بالای نوار پایین.
                    HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant)
                NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
                    bottomItems.forEach { item ->
                        NavigationBarItem(
                            selected = currentRoute == item.route,
                            onClick = {
                                navController.navigate(item.route) {
                                    // Saving state on popUpTo and restoring it on navigate keeps
                                    // each tab's own back stack when switching tabs.
                                    // launchSingleTop stops a second copy from being pushed when
                                    // the current tab is tapped again.
                                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                    launchSingleTop = true; restoreState = true
                                }
                            },
                            icon = { Icon(item.icon, contentDescription = item.label) },
                            label = { Text(item.label, fontFamily = VazirFamily) }
                        )
                    }
                }
                }
            }
        }
    ) { padding ->
    NavHost(navController, startDestination = dest, modifier = Modifier.padding(padding)) {
        // LoginScreen gets the controller so it can leave the login route itself once
        // authenticated.
        composable("login") { LoginScreen(authVm, navController) }
        composable("post_login") { with(PostLoginQuoteDestination(navController)) { invoke(it) } } // انتخاب نقش برای مدیر
        // Most routes build a destination object from the shared owner and factory. That object is
        // then invoked with the composable's scope as receiver and the back stack entry as
        // argument, in either the call form or the with/invoke form.
        composable("home") { HomeDestinationContent(vmOwner, factory, navController, uiState)(this, it) }

        composable("licence") { LicenceScreenRoute(vmOwner, factory, navController)(this, it) }

        composable("production_order") { AppNavProductionRoute(vmOwner, factory, navController)(this, it) }
        composable("finished_sales") { FinishedSaleComposable(vmOwner, factory, navController)(this, it) }
        composable("attendance") { AttendanceComposable(vmOwner, factory, navController)(this, it) }
        composable("payroll") { PayrollComposable(vmOwner, factory, navController)(this, it) }
        composable("performance") { PerformanceComposable(vmOwner, factory, navController)(this, it) }
        // Inline viewModel calls use vmOwner too, so these view models outlive the route's back
        // stack entry.
        composable("self_test") { SelfTestScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        // The trailing lambda pops this route when the sale screen finishes.
        composable("new_sale") { NewSaleScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory)) { navController.popBackStack() } }
        composable("board") { OperatingBoardScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("workshop_link") { WorkshopLinkComposable(vmOwner, factory, navController, uiState)(this, it) }
        composable("workshop_load") { WorkshopLoadComposable(vmOwner, factory, navController)(this, it) }
        composable("recurring") { RecurringExpenseComposable(vmOwner, factory, navController)(this, it) }
        composable("quote_calc") { QuoteCalculatorComposable(navController)(this, it) }
        composable("guide") { GuideComposable(navController)(this, it) } // بی‌نیاز از VM
        composable("delivery_queue") { DeliveryQueueComposable(vmOwner, factory, navController)(this, it) }
        composable("debt_follow_up") { with(DebtFollowUpDestination(vmOwner, factory, navController)) { invoke(it) } }
        composable("daily_trade") { with(DailyTradeDestination(navController)) { invoke(it) } }
        composable("purchase_return") { with(PurchaseReturnDestination(vmOwner, factory, navController)) { invoke(it) } }
        composable("pay") { with(PayDestination(vmOwner, factory, navController)) { invoke(it) } }
        composable("receive") { with(ReceiveDestination(vmOwner, factory, navController)) { invoke(it) } }

        composable("my_work") { MyWorkDestination(vmOwner, factory, navController)(this, it) }
        composable("purchase_plan") { PurchasePlanDestination(vmOwner, factory, navController)(this, it) }
        composable("customers") { CustomersDestination(vmOwner, factory, navController)(this, it) }
        // customerId is declared as LongType, so the path segment must parse as a number.
        composable("customer_detail/{customerId}", arguments = listOf(navArgument("customerId") { type = NavType.LongType })) { CustomerDetailDestination(vmOwner, factory, navController)(this, it) }
        composable("procurement") { ProcurementDestination(vmOwner, factory, navController)(this, it) }
        composable("warehouse") { MaterialWarehouseDestination(vmOwner, factory, navController, uiState)(this, it) }
        composable("stock_ledger") { StockLedgerDestination(vmOwner, factory, navController)(this, it) }
        composable("inventory") { InventoryDestination(vmOwner, factory, navController, uiState)(this, it) }
        composable("ledger") { LedgerDestination(vmOwner, factory, navController)(this, it) }
        composable("documents") { DocumentsDestination(vmOwner, factory, navController)(this, it) }
        composable("reports") { ReportsDestination(vmOwner, factory, navController)(this, it) }
        composable("users") { UsersDestination(vmOwner, factory, navController)(this, it) }
        composable("sample_workshop") { SampleWorkshopDestination(vmOwner, factory, navController)(this, it) }
        composable("journal") { JournalDestination(vmOwner, factory, navController)(this, it) }
        composable("audit") { AuditDestination(vmOwner, factory, navController)(this, it) }
        composable("action_center") { ActionCenterRoute(vmOwner, factory, navController)(this, it) }
        composable("finance") { FinanceHubRoute(vmOwner, factory, navController)(this, it) }
        composable("master") { MasterDataRoute(vmOwner, factory, navController)(this, it) }
        composable("settings") { AppNavSettingsDestination(vmOwner, factory, authVm, navController, uiState)(this, it) }
        composable("search") { AppNavOrderSearchDestination(vmOwner, factory, navController)(this, it) }

        // orderId is read as a plain string, with no numeric parsing.
        composable("order_detail/{orderId}", arguments = listOf(navArgument("orderId") { type = NavType.StringType })) { AppNavOrderDetailDestination(vmOwner, factory, navController, uiState)(this, it) }
        composable("cutting") { AppNavCuttingRoute(vmOwner, factory, navController)(this, it) }
        composable("sewing") { AppNavSewingRoute(vmOwner, factory, navController)(this, it) }
        composable("review") { AppNavReviewRoute(vmOwner, factory, navController)(this, it) }
    }

    // دروازهٔ دسترسی: اگر کاربر اجازهٔ مسیر جاری را ندارد، پیام عدم دسترسی روی محتوا نشان داده می‌شود.
    if (ui.isLoggedIn && !RouteAccess.canOpen(ui.access, currentRoute)) {
        // Drawn after the NavHost in the same content, so it covers the current screen rather than
        // replacing it. currentRoute here is the route pattern, such as "order_detail/{orderId}",
        // or null before the first entry.
        NoAccessNotice(
            onGoHome = {
                navController.navigate("home") {
                    // Same home navigation as the back handler, clearing back to the graph start
                    // without a duplicate home entry.
                    popUpTo(navController.graph.findStartDestination().id) { inclusive = false }
                    launchSingleTop = true
                }
            },
            modifier = Modifier.padding(padding)
        )
    }

    } // پایان Scaffold
}
