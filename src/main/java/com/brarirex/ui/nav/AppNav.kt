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
import com.brarirex.ui.screens.SampleWorkshopScreen
import com.brarirex.ui.vm.AuthViewModel
import com.brarirex.ui.vm.BackupViewModel
import com.brarirex.ui.vm.RouteAccess
import com.brarirex.ui.vm.SampleWorkshopViewModel
import com.brarirex.ui.vm.UserRole
import com.brarirex.ui.theme.VazirFamily

@Composable
fun AppNav(factory: ViewModelProvider.Factory) {
    // Every viewModel() call below passes this activity-level owner instead of the back-stack
    // entry's, so each screen shares one instance that outlives navigation. Without a
    // composition-level owner this throws IllegalStateException.
    val vmOwner = checkNotNull(LocalViewModelStoreOwner.current) { "ViewModelStoreOwner نیست — AppNav باید زیرِ setContent اکتیویتی باشد." }
    val authVm: AuthViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
    val navController = rememberNavController()
    val ui by authVm.ui.collectAsState()

    // در نخستین اجرای مدیر، به‌جای ناوبری، محیط نمونه با امکان بازیابی از پشتیبان نشان داده می‌شود.
    if (ui.isLoggedIn && ui.role == UserRole.MANAGER) {
        // The sample and backup VMs are created only for a logged-in manager, but they stay in the
        // shared store afterwards.
        val sampleVm: SampleWorkshopViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
        val gate by sampleVm.gate.collectAsState()
        if (gate == SampleWorkshop.Gate.FIRST_RUN) {
            val context = LocalContext.current
            val backupVm: BackupViewModel = viewModel(viewModelStoreOwner = vmOwner, factory = factory)
            val backupUi by backupVm.ui.collectAsState()
            // The callback receives null when the picker is cancelled, and then nothing is
            // restored.
            val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
                if (uri != null) backupVm.restoreFrom(context, uri)
            }
            val msg = backupUi.message
            if (msg != null) {
                AlertDialog(
                    onDismissRequest = { if (!backupUi.restartRequired) backupVm.clearMessage() },
                    confirmButton = {
                        if (backupUi.restartRequired) {
                            // finishAffinity closes every activity in the task, not just this one.
                            // If the context is not an Activity, the cast yields null and the
                            // button does nothing.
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
            // Returning here means the NavHost, the back interceptor and the bottom bar are never
            // composed while the first-run gate holds, so navController has no graph yet.
            return
        }
    }

    // This is recomputed on every recomposition and becomes the NavHost start destination, so a
    // login or role change moves the start route.
    val dest = when {
        !ui.isLoggedIn -> "login"
        // A when used as a value must cover every UserRole, so adding a role fails to compile
        // until its start route is chosen here.
        ui.userId == null -> when (ui.role) {
            UserRole.MANAGER -> "post_login"
            UserRole.REVIEW -> "review"
            UserRole.PURCHASE, UserRole.SALES -> "home"
            UserRole.SEWING -> "sewing"
        }
        else -> "home"
    }
    val bottomItems = bottomItemsFor(ui.role, ui.access)
    val backStackEntry by navController.currentBackStackEntryAsState()
    // For parameterised destinations this is the route template, such as "order_detail/{orderId}",
    // not the filled-in value. RouteAccess and the selected-tab checks compare against that
    // template.
    val currentRoute = backStackEntry?.destination?.route
    // A bar with a single item is not shown. Login and post_login never show it, even when items
    // exist.
    val showBottomBar = ui.isLoggedIn && bottomItems.size >= 2 && currentRoute != null && currentRoute != "login" && currentRoute != "post_login"

    // مسیرهای «ریشه»: home، انتخاب پس از ورود، یا مسیر آغازینِ نقش. در بقیهٔ مسیرها
    // «عقب» نخست به home برمی‌گردد.
    val isStartRoute = currentRoute == "home" || currentRoute == "post_login" || currentRoute == dest
    var showExitConfirm by remember { mutableStateOf(false) }

    // اینترسپتور «عقب» سراسری: اگر کاربر در یک مسیرِ ریشه نیست، «عقب» او را
    // به home برمی‌گرداند؛ در مسیر ریشه پیش از خروج تأیید می‌خواهد.
    if (ui.isLoggedIn && currentRoute != null && currentRoute != "login") {
        // On the login route no handler is registered, so system back keeps its default behaviour
        // there.
        BackHandler {
            when {
                // در مسیر ریشه، خروج از برنامه نیاز به تأیید دارد.
                isStartRoute -> showExitConfirm = true
                // popBackStack returns false when "home" is not on the stack. For example, when a
                // reviewer starts at "review" and opens an order, the stack becomes review then
                // home, and the next back asks to exit.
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
        // Unlike the restart dialog, this finishes only the current activity.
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
                                    // Saving and restoring state keeps each tab's own back stack
                                    // when switching tabs. launchSingleTop prevents a second copy
                                    // when the current tab is tapped again.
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
        composable("login") { LoginScreen(authVm, navController) }
        composable("post_login") { PostLoginPickerScreen(navController) } // انتخاب نقش برای مدیر
        composable("home") { HomeScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController, ui) }

        composable("licence") { LicenceScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }

        composable("production_order") { ProductionOrderScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("finished_sales") { FinishedSalesScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("attendance") { AttendanceScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("payroll") { PayrollScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("performance") { PerformanceScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("self_test") { SelfTestScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("new_sale") { SaleWizardScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("board") { OperatingBoardScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("workshop_link") { WorkshopLinkScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController, ui) }
        composable("workshop_load") { WorkshopLoadScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("recurring") { RecurringExpenseScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("quote_calc") { QuoteCalculatorScreen(navController) }
        composable("guide") { GuideScreen(navController) } // بی‌نیاز از VM
        composable("delivery_queue") { DeliveryQueueScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("debt_follow_up") { DebtFollowUpScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("daily_trade") { DailyTradeScreen(navController) }
        composable("purchase_return") { PurchaseReturnScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("pay") { PaymentScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("receive") { ReceiptScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }

        composable("my_work") { MyWorkScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("purchase_plan") { PurchasePlanScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("customers") { CustomersScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        // customerId is declared LongType, so the route must be built with a numeric id.
        composable("customer_detail/{customerId}", arguments = listOf(navArgument("customerId") { type = NavType.LongType })) { CustomerDetailScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("procurement") { ProcurementScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("warehouse") { WarehouseScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController, ui) }
        composable("stock_ledger") { StockLedgerScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("inventory") { InventoryScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController, ui) }
        composable("ledger") { LedgerScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("documents") { DocumentsScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("reports") { ReportsScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("users") { UsersScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("sample_workshop") { SampleWorkshopScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), { navController.popBackStack() }) }
        composable("journal") { JournalScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("audit") { AuditScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("action_center") { ActionCenterScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("finance") { FinanceScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("master") { MasterDataScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("settings") { SettingsScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), authVm, navController, ui) }
        composable("search") { SearchScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }

        // orderId is a plain string, so any text after the slash is passed through.
        composable("order_detail/{orderId}", arguments = listOf(navArgument("orderId") { type = NavType.StringType })) { OrderDetailScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController, ui) }
        composable("cutting") { CuttingScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("sewing") { SewingScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
        composable("review") { ReviewScreen(viewModel(viewModelStoreOwner = vmOwner, factory = factory), navController) }
    }

    // دروازهٔ دسترسی: اگر کاربر اجازهٔ مسیر جاری را ندارد، پیام عدم دسترسی روی محتوا نشان داده می‌شود.
    if (ui.isLoggedIn && !RouteAccess.canOpen(ui.access, currentRoute)) {
        NoAccessNotice(
            onGoHome = {
                navController.navigate("home") {
                    // This uses the same reset to the start destination as the back interceptor,
                    // so home ends up directly above it.
                    popUpTo(navController.graph.findStartDestination().id) { inclusive = false }
                    launchSingleTop = true
                }
            },
            modifier = Modifier.padding(padding)
        )
    }

    } // پایان Scaffold
}
