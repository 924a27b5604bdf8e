/*
 * The home screen turns the permission flags into a list of tiles, then lays everything out in a
 * two-column lazy grid. From top to bottom: an optional alert card, the money and stock stat
 * cards, the running-out and attendance cards, the pay/receive and daily-trade rows, and then one
 * cell per tile. Full-row items use fullLine. The tiles pass through helper classes for key, span
 * and content type, and each of them indexes the same actions list that sets the count.
 */
package com.brarirex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.automirrored.filled.ListAlt
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.EventRepeat
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Lan
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.MoveToInbox
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PhoneInTalk
import androidx.compose.material.icons.filled.PlaylistAdd
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Warehouse
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brarirex.prefs.CompanyPrefs
import com.brarirex.prefs.LocalSettings
import com.brarirex.ui.components.AppCard
import com.brarirex.ui.components.AppScreen
import com.brarirex.ui.format.fa
import com.brarirex.ui.vm.ActionCenterViewModel
import com.brarirex.ui.vm.Feature
import com.brarirex.ui.vm.HomeViewModel
import com.brarirex.ui.vm.clockTicks
import com.brarirex.util.nowMillis

/**
 * maxLineSpan is the number of columns, so with GridCells.Fixed(2) this gives span 2 and the item
 * takes the whole row.
 */
private val fullLine: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }

/**
 * The home screen: today's alerts, the money and stock figures, then a tile for each screen this
 * user may open ([hasTier] for the features, the role's rights for customers and buying).
 */
@Composable
fun HomeDashboardScreen(
    viewModel: HomeViewModel,
    actionCenterViewModel: ActionCenterViewModel,
    isManager: Boolean,
    onOpenActionCenter: () -> Unit,
    onOpenBuy: () -> Unit,
    onOpenWarehouse: () -> Unit,
    onOpenReceiveStock: () -> Unit,
    onOpenInventory: () -> Unit,
    onOpenFinishedSales: () -> Unit,
    onOpenDeliveryQueue: () -> Unit,
    onOpenAttendance: () -> Unit,
    onOpenPayroll: () -> Unit,
    onOpenPerformance: () -> Unit,
    onOpenPurchasePlan: () -> Unit,
    onOpenMyWork: () -> Unit,
    onOpenPay: () -> Unit,
    onOpenReceive: () -> Unit,
    onOpenDailyTrade: () -> Unit,
    onOpenDebtFollowUp: () -> Unit,
    canSeeCustomers: Boolean,
    canBuyMaterial: Boolean,
    onOpenCustomers: () -> Unit,
    onOpenFinance: () -> Unit,
    onOpenLedger: () -> Unit,
    onOpenDocuments: () -> Unit,
    onOpenReports: () -> Unit,
    onOpenAudit: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenQuotes: () -> Unit,
    onOpenWorkshopLoad: () -> Unit,
    onOpenRecurring: () -> Unit,
    onOpenGuide: () -> Unit,
    onOpenWorkshopLink: () -> Unit,
    onOpenBoard: () -> Unit,
    hasTier: (Feature) -> Boolean,
    onOpenLicence: () -> Unit,
) {
    // These three are read through .value, while alerts is read through a delegate. Any emission
    // from any of them recomposes the grid.
    val summary = viewModel.summary.collectAsState()
    val runningOut = viewModel.runningOut.collectAsState()
    val insideNow = viewModel.insideNow.collectAsState()
    val alerts by actionCenterViewModel.ui.collectAsState()
    // Returns null for a hidden tile, and listOfNotNull drops those nulls, so the grid order is
    // the visible tiles in the order listed. A user with no tier, no role rights and not a manager
    // sees only the six tiles that are passed true.
    fun tile(label: String, icon: ImageVector, onClick: () -> Unit, shown: Boolean) =
        if (shown) HomeAction(label, icon, onClick) else null
    val actions = listOfNotNull(
        tile("سفارش‌ها", Icons.AutoMirrored.Filled.ListAlt, onOpenInventory, hasTier(Feature.ORDERS)),
        tile("تابلوی کارگاه", Icons.Default.Dashboard, onOpenBoard, hasTier(Feature.BOARD)),
        tile("بار کارگاه", Icons.Default.Speed, onOpenWorkshopLoad, hasTier(Feature.BOARD)),
        tile("صف تحویل", Icons.Default.LocalShipping, onOpenDeliveryQueue, hasTier(Feature.DELIVERY)),
        tile("انبار محصول و فروش", Icons.Default.Storefront, onOpenFinishedSales, hasTier(Feature.SALES)),
        tile("مشتری‌ها", Icons.Default.Groups, onOpenCustomers, canSeeCustomers),
        tile("پیگیری طلب", Icons.Default.PhoneInTalk, onOpenDebtFollowUp, hasTier(Feature.CUSTOMERS)),
        tile("انبار مواد", Icons.Default.Warehouse, onOpenWarehouse, hasTier(Feature.WAREHOUSE)),
        tile("گردش انبار", Icons.Default.MoveToInbox, onOpenReceiveStock, hasTier(Feature.WAREHOUSE)),
        tile("خرید مواد", Icons.Default.ShoppingCart, onOpenBuy, canBuyMaterial),
        tile("برنامهٔ خرید", Icons.Default.PlaylistAdd, onOpenPurchasePlan, hasTier(Feature.PROCUREMENT)),
        tile("حضور و غیاب", Icons.Default.Fingerprint, onOpenAttendance, hasTier(Feature.ATTENDANCE)),
        tile("حقوق", Icons.Default.Payments, onOpenPayroll, hasTier(Feature.PAYROLL)),
        tile("کارکرد خیاط‌ها", Icons.Default.Insights, onOpenPerformance, hasTier(Feature.PAYROLL)),
        tile("مالی", Icons.Default.AccountBalance, onOpenFinance, hasTier(Feature.FINANCE)),
        tile("دفتر حساب‌ها", Icons.AutoMirrored.Filled.MenuBook, onOpenLedger, hasTier(Feature.LEDGER)),
        tile("هزینه‌های ثابت", Icons.Default.EventRepeat, onOpenRecurring, hasTier(Feature.FINANCE)),
        tile("گزارش‌ها", Icons.Default.Assessment, onOpenReports, hasTier(Feature.FINANCE)),
        tile("اسناد", Icons.Default.Description, onOpenDocuments, hasTier(Feature.FINANCE)),
        tile("تاریخچه", Icons.Default.History, onOpenAudit, hasTier(Feature.AUDIT)),
        tile("کار من", Icons.Default.Badge, onOpenMyWork, true),
        tile("جستجو", Icons.Default.Search, onOpenSearch, true),
        tile("قیمت‌گذاری", Icons.Default.Calculate, onOpenQuotes, true),
        tile("کارگاهِ وصل", Icons.Default.Lan, onOpenWorkshopLink, true),
        tile("مجوز", Icons.Default.Key, onOpenLicence, isManager),
        tile("تنظیمات", Icons.Default.Settings, onOpenSettings, true),
        tile("راهنما", Icons.AutoMirrored.Filled.HelpOutline, onOpenGuide, true),
    )
    // The label is the grid key, so labels must stay unique. Labels are non-null Strings, so the
    // `?: i` fallback below is not reached with this list.
    val keyAt = HomeDashboardKeyAt({ (it as HomeAction).label }, actions)
    // The title is the shop name read from the current settings.
    AppScreen(CompanyPrefs.shopName(LocalSettings.current)) { padding ->
        LazyVerticalGrid(
            GridCells.Fixed(2),
            Modifier.padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Shown only with the AUDIT tier. The card turns to the error colour when at least one
            // alert is urgent, and shows the totals only when alerts are not all clear.
            if (hasTier(Feature.AUDIT)) item(span = fullLine) {
                AppCard(
                    Modifier.clickable(onClick = onOpenActionCenter),
                    containerColor = if (alerts.urgent > 0) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.secondaryContainer,
                ) {
                    Text("کارهای امروز", fontWeight = FontWeight.Bold)
                    Text(
                        if (alerts.allClear) "کاری منتظر نیست"
                        else "${fa(alerts.total)} مورد — ${fa(alerts.urgent)} فوری، ${fa(alerts.warn)} هشدار",
                    )
                }
            }
            // Wallet and bank take one cell each and fill a row. Without manager rights, the
            // finished and in-production cards move up to form the first row of stats.
            if (isManager) {
                item { WalletStatItem(summary) }
                item { BankStatItem(summary) }
            }
            item { FinishedStatItem(summary) }
            item { InProductionStatItem(summary) }
            if (hasTier(Feature.WAREHOUSE)) item(span = fullLine) {
                Box(Modifier.clickable(onClick = onOpenWarehouse)) { PrimaryCardItem(summary) }
            }
            // The card always shows when something is running out, but it only opens the purchase
            // plan when canBuyMaterial is true.
            if (runningOut.value.isNotEmpty()) item(span = fullLine) {
                Box(Modifier.clickable(enabled = canBuyMaterial, onClick = onOpenPurchasePlan)) { ErrorCardItem(runningOut) }
            }
            if (insideNow.value.isNotEmpty() && hasTier(Feature.ATTENDANCE)) item(span = fullLine) {
                // Remembered inside the item, so the tick starts from the current time whenever
                // the card enters composition. The LaunchedEffect key is the state object itself,
                // which never changes, so collection starts once and lasts as long as the card
                // stays composed.
                val nowTick = remember { mutableLongStateOf(nowMillis()) }
                LaunchedEffect(nowTick) { clockTicks().collect { nowTick.longValue = it } }
                Box(Modifier.clickable(onClick = onOpenAttendance)) {
                    OldestRecordCard(insideNow, nowTick, "خروجِ هر کس را هنگامِ رفتن در «حضور و غیاب» ثبت کنید")
                }
            }
            if (hasTier(Feature.FINANCE)) {
                // The helper classes are built inline and invoked with this item scope.
                item(span = fullLine) { HomeDashboardPayReceiveItem(onOpenPay, onOpenReceive)(this) }
                item(span = fullLine) { HomeDashboardDailyTradeItem(onOpenDailyTrade)(this) }
            }
            // One cell per tile, with no content type for any of them. A new
            // HomeDashboardActionItem is built for each cell and indexes the same actions list
            // whose size is the count.
            items(
                count = actions.size,
                key = { i -> keyAt(i) ?: i },
                span = HomeDashboardSpanAt({ _, _ -> GridItemSpan(1) }, actions),
                contentType = HomeDashboardContentTypeAt(HomeDashboardNoContentType, actions),
            ) { i -> HomeDashboardActionItem(actions)(this, i) }
        }
    }
}
