/*
 * Decides, for each desk section, whether a signed-in role may see it, which icon it shows and
 * which route name leads to it. allowedFor lets any manager through first, then sorts every other
 * case into sections always open, sections gated by one Feature grant, and sections closed to all
 * but managers. allowedFor and the icon getter are when expressions over the section with no else
 * branch, so each compiles only while it names every section; a new section must be added to both.
 * deskSectionForRoute goes the other way, from a Routes string to a section, and returns null for
 * any route it does not list.
 */
package com.brarirex.ui.nav

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.AssignmentReturn
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AddShoppingCart
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.AssignmentInd
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.Checkroom
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.CurrencyExchange
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.EventRepeat
import androidx.compose.material.icons.filled.FactCheck
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Gesture
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.HealthAndSafety
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.ManageAccounts
import androidx.compose.material.icons.filled.Monitor
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PhoneInTalk
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material.icons.filled.PostAdd
import androidx.compose.material.icons.filled.Science
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Sell
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.SpaceDashboard
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material.icons.filled.Warehouse
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.ui.graphics.vector.ImageVector

import com.brarirex.ui.vm.Access
import com.brarirex.ui.vm.Feature

/** Whether this section appears for the role (managers always pass). */
fun DeskSection.allowedFor(access: Access): Boolean = when {
    // This check runs before the per-section branches, so a manager sees every section, including
    // the four that fall to false below. A non-manager is judged only by the section and their
    // feature grants.
    access.isManager -> true
    else -> when (this) {
        // Open to every signed-in user.
        DeskSection.Dashboard,
        DeskSection.Home,
        DeskSection.Settings,
        DeskSection.OrderSearch,
        DeskSection.MyWork,
        DeskSection.WorkshopLink,
        DeskSection.QuoteCalc,
        DeskSection.Guide,
        DeskSection.Licence,
        DeskSection.About -> true
        // Gated by the matching feature grant.
        DeskSection.ActionCenter,
        DeskSection.Audit -> access.has(Feature.AUDIT)
        // One grant can open several sections. A user holding only Feature.BOARD passes both Board
        // and WorkshopLoad, and losing that grant hides both.
        DeskSection.Board,
        DeskSection.WorkshopLoad -> access.has(Feature.BOARD)
        // Inventory is gated by the ORDERS grant together with ProductionOrder, not by WAREHOUSE.
        DeskSection.Inventory,
        DeskSection.ProductionOrder -> access.has(Feature.ORDERS)
        DeskSection.Cutting -> access.has(Feature.CUTTING)
        DeskSection.Sewing -> access.has(Feature.SEWING)
        DeskSection.Review -> access.has(Feature.REVIEW)
        DeskSection.DeliveryQueue -> access.has(Feature.DELIVERY)
        DeskSection.Warehouse,
        DeskSection.StockLedger -> access.has(Feature.WAREHOUSE)
        // FinishedWarehouse is gated by SALES, not WAREHOUSE. So a user with only
        // Feature.WAREHOUSE sees Warehouse and StockLedger but not FinishedWarehouse.
        DeskSection.FinishedWarehouse,
        DeskSection.NewSale -> access.has(Feature.SALES)
        DeskSection.Procurement,
        DeskSection.PurchasePlan,
        DeskSection.PurchaseReturn -> access.has(Feature.PROCUREMENT)
        // FINANCE opens the widest group, seven sections. For example, a non-manager with only
        // Feature.FINANCE passes Journal and Reports but fails Ledger, which needs its own LEDGER
        // grant.
        DeskSection.DailyTrade,
        DeskSection.Finance,
        DeskSection.MoneyMove,
        DeskSection.Documents,
        DeskSection.Reports,
        DeskSection.Journal,
        DeskSection.Recurring -> access.has(Feature.FINANCE)
        DeskSection.Customers,
        DeskSection.FollowUp -> access.has(Feature.CUSTOMERS)
        DeskSection.Ledger -> access.has(Feature.LEDGER)
        // Performance needs the PAYROLL grant, while ATTENDANCE, checked next, opens only
        // Attendance.
        DeskSection.Payroll,
        DeskSection.Performance -> access.has(Feature.PAYROLL)
        DeskSection.Attendance -> access.has(Feature.ATTENDANCE)
        DeskSection.MasterData -> access.has(Feature.MASTER)
        // Backup needs its own grant. The four sections after it return false for any non-manager,
        // so only the manager check at the top can show them.
        DeskSection.Backup -> access.has(Feature.BACKUP)
        // Manager only.
        DeskSection.ShopProfile,
        DeskSection.SelfTest,
        DeskSection.SampleShop,
        DeskSection.Users -> false
    }
}

/** Navigation icon for this section. */
val DeskSection.icon: ImageVector
    get() = when (this) {
        // Each section maps to one Material icon. The AutoMirrored icons used for PurchaseReturn,
        // Guide and Journal flip in right-to-left layouts.
        DeskSection.Settings -> Icons.Default.Settings
        DeskSection.OrderSearch -> Icons.Default.Search
        DeskSection.MyWork -> Icons.Default.AssignmentInd
        DeskSection.Cutting -> Icons.Default.ContentCut
        DeskSection.Sewing -> Icons.Default.Gesture
        DeskSection.Procurement -> Icons.Default.ShoppingCart
        DeskSection.StockLedger -> Icons.Default.History
        DeskSection.Warehouse -> Icons.Default.Warehouse
        DeskSection.ActionCenter -> Icons.Default.NotificationsActive
        DeskSection.Reports -> Icons.Default.Assessment
        DeskSection.SampleShop -> Icons.Default.Science
        DeskSection.Inventory -> Icons.Default.Checkroom
        DeskSection.ProductionOrder -> Icons.Default.PostAdd
        DeskSection.Review -> Icons.Default.FactCheck
        DeskSection.DeliveryQueue -> Icons.Default.LocalShipping
        DeskSection.Customers -> Icons.Default.Group
        DeskSection.Board -> Icons.Default.Monitor
        DeskSection.FollowUp -> Icons.Default.PhoneInTalk
        DeskSection.DailyTrade -> Icons.Default.SwapHoriz
        DeskSection.Payroll -> Icons.Default.Badge
        DeskSection.Finance -> Icons.Default.Payments
        DeskSection.MoneyMove -> Icons.Default.CurrencyExchange
        DeskSection.PurchasePlan -> Icons.Default.AddShoppingCart
        DeskSection.PurchaseReturn -> Icons.AutoMirrored.Filled.AssignmentReturn
        DeskSection.WorkshopLoad -> Icons.Default.Speed
        DeskSection.Performance -> Icons.Default.WorkspacePremium
        DeskSection.Ledger -> Icons.Default.AccountBalance
        DeskSection.Recurring -> Icons.Default.EventRepeat
        DeskSection.NewSale -> Icons.Default.PointOfSale
        DeskSection.FinishedWarehouse -> Icons.Default.Sell
        DeskSection.WorkshopLink -> Icons.Default.Wifi
        DeskSection.QuoteCalc -> Icons.Default.Calculate
        DeskSection.Guide -> Icons.AutoMirrored.Filled.HelpOutline
        DeskSection.Licence -> Icons.Default.VerifiedUser
        DeskSection.About -> Icons.Default.Info
        DeskSection.Users -> Icons.Default.ManageAccounts
        DeskSection.Backup -> Icons.Default.Backup
        DeskSection.ShopProfile -> Icons.Default.Storefront
        DeskSection.SelfTest -> Icons.Default.HealthAndSafety
        DeskSection.Documents -> Icons.Default.Description
        DeskSection.Audit -> Icons.Default.Policy
        DeskSection.Journal -> Icons.AutoMirrored.Filled.MenuBook
        DeskSection.MasterData -> Icons.Default.Tune
        DeskSection.Home -> Icons.Default.Home
        DeskSection.Attendance -> Icons.Default.Fingerprint
        // Dashboard has an icon here, but no route in deskSectionForRoute resolves to it.
        DeskSection.Dashboard -> Icons.Default.SpaceDashboard
    }

/** Maps a [Routes] name to its section, or null when the route has none. */
fun deskSectionForRoute(route: String): DeskSection? = when (route) {
    // Matching uses plain string equality, so a route with anything appended, such as arguments,
    // falls to the else branch and yields null. The login, post-login and order and customer
    // detail routes also yield null.
    Routes.SETTINGS -> DeskSection.Settings
    Routes.HOME -> DeskSection.Home
    Routes.SEARCH -> DeskSection.OrderSearch
    Routes.MY_WORK -> DeskSection.MyWork
    Routes.CUTTING -> DeskSection.Cutting
    Routes.SEWING -> DeskSection.Sewing
    Routes.PROCUREMENT -> DeskSection.Procurement
    Routes.STOCK_LEDGER -> DeskSection.StockLedger
    Routes.WAREHOUSE -> DeskSection.Warehouse
    Routes.INVENTORY -> DeskSection.Inventory
    Routes.PRODUCTION_ORDER -> DeskSection.ProductionOrder
    Routes.REVIEW -> DeskSection.Review
    Routes.DELIVERY_QUEUE -> DeskSection.DeliveryQueue
    Routes.CUSTOMERS -> DeskSection.Customers
    Routes.BOARD -> DeskSection.Board
    Routes.DEBT_FOLLOW_UP -> DeskSection.FollowUp
    // Two routes share one section here, so this table cannot be inverted to pick a single route
    // for MoneyMove.
    Routes.PAY, Routes.RECEIVE -> DeskSection.MoneyMove
    Routes.PAYROLL -> DeskSection.Payroll
    Routes.FINANCE -> DeskSection.Finance
    Routes.DAILY_TRADE -> DeskSection.DailyTrade
    Routes.PURCHASE_PLAN -> DeskSection.PurchasePlan
    Routes.PURCHASE_RETURN -> DeskSection.PurchaseReturn
    Routes.WORKSHOP_LOAD -> DeskSection.WorkshopLoad
    Routes.PERFORMANCE -> DeskSection.Performance
    Routes.LEDGER -> DeskSection.Ledger
    Routes.RECURRING -> DeskSection.Recurring
    Routes.NEW_SALE -> DeskSection.NewSale
    // Route and section names differ here: FINISHED_SALES resolves to FinishedWarehouse, just as
    // DEBT_FOLLOW_UP resolves to FollowUp.
    Routes.FINISHED_SALES -> DeskSection.FinishedWarehouse
    Routes.QUOTE_CALC -> DeskSection.QuoteCalc
    Routes.WORKSHOP_LINK -> DeskSection.WorkshopLink
    Routes.GUIDE -> DeskSection.Guide
    Routes.LICENCE -> DeskSection.Licence
    Routes.USERS -> DeskSection.Users
    Routes.DOCUMENTS -> DeskSection.Documents
    Routes.ACTION_CENTER -> DeskSection.ActionCenter
    Routes.REPORTS -> DeskSection.Reports
    Routes.JOURNAL -> DeskSection.Journal
    Routes.MASTER -> DeskSection.MasterData
    Routes.SELF_TEST -> DeskSection.SelfTest
    Routes.ATTENDANCE -> DeskSection.Attendance
    Routes.AUDIT -> DeskSection.Audit
    // SAMPLE_WORKSHOP resolves to SampleShop, which allowedFor closes to every non-manager.
    Routes.SAMPLE_WORKSHOP -> DeskSection.SampleShop
    else -> null
}
