package com.brarirex.ui.vm

/**
 * Central permission gate.
 *
 * Managers may open every route. Shared screens are always open; everything
 * else needs the matching capability.
 */
object RouteAccess {

    /** Always allowed, whatever the granted capabilities. */
    private val ALWAYS = setOf(
        "login", "post_login", "home", "settings", "guide", "my_work", "quote_calc",
        "workshop_link", "search", "order_detail",
        "licence",
    )

    /** Screen root → required capability. */
    private val NEEDS: Map<String, Feature> = mapOf(
        "inventory" to Feature.ORDERS,
        "production_order" to Feature.ORDERS,
        "cutting" to Feature.CUTTING,
        "sewing" to Feature.SEWING,
        "review" to Feature.REVIEW,
        "delivery_queue" to Feature.DELIVERY,
        "board" to Feature.BOARD,
        "workshop_load" to Feature.BOARD,
        "finished_sales" to Feature.SALES,
        "new_sale" to Feature.SALES,
        "customers" to Feature.CUSTOMERS,
        "customer_detail" to Feature.CUSTOMERS,
        "debt_follow_up" to Feature.CUSTOMERS,
        "warehouse" to Feature.WAREHOUSE,
        "stock_ledger" to Feature.WAREHOUSE,
        "procurement" to Feature.PROCUREMENT,
        "purchase_plan" to Feature.PROCUREMENT,
        "purchase_return" to Feature.PROCUREMENT,
        "finance" to Feature.FINANCE,
        "reports" to Feature.FINANCE,
        "journal" to Feature.FINANCE,
        "recurring" to Feature.FINANCE,
        "documents" to Feature.FINANCE,
        "pay" to Feature.FINANCE,
        "receive" to Feature.FINANCE,
        "daily_trade" to Feature.FINANCE,
        "ledger" to Feature.LEDGER,
        "payroll" to Feature.PAYROLL,
        "performance" to Feature.PAYROLL,
        "attendance" to Feature.ATTENDANCE,
        "master" to Feature.MASTER,
        "action_center" to Feature.AUDIT,
        "audit" to Feature.AUDIT,
    )

    /** Whether [route] (the requested destination) may be opened by [access]. */
    fun canOpen(access: Access, route: String?): Boolean {
        // A null route is allowed here, and managers skip both tables, so for them even unknown
        // roots open.
        if (route == null || access.isManager) return true
        // Only the root decides access: "customer_detail/42?tab=x" becomes "customer_detail", so
        // arguments and query never change the outcome. A route without '/' or '?' is kept whole.
        val base = route.substringBefore('/').substringBefore('?')
        // This runs before the capability lookup, so a root listed in both tables stays open
        // without the capability.
        if (base in ALWAYS) return true
        val need = NEEDS[base] ?: return false // unknown routes are denied
        return access.has(need)
    }
}
