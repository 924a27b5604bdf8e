/*
 * Holds the route name strings as compile-time constants, so screens and the section lookup refer
 * to each route through one name instead of a repeated literal. The values must stay distinct.
 * deskSectionForRoute matches on them in a single when, and two equal strings would leave the
 * later branch unreachable.
 */
package com.brarirex.ui.nav

/** Stable route names; section lookup by route goes through [deskSectionForRoute]. */
object Routes {
    /**
     * LOGIN and POST_LOGIN, like ORDER_DETAIL and CUSTOMER_DETAIL below, have no section, so
     * deskSectionForRoute returns null for them.
     */
    const val LOGIN = "login"
    const val POST_LOGIN = "post_login"
    const val HOME = "home"
    const val SEARCH = "search"
    const val ORDER_DETAIL = "order_detail"
    const val CUSTOMER_DETAIL = "customer_detail"
    const val NEW_SALE = "new_sale"
    const val FINISHED_SALES = "finished_sales"
    const val INVENTORY = "inventory"
    const val PRODUCTION_ORDER = "production_order"
    const val PROCUREMENT = "procurement"
    const val WAREHOUSE = "warehouse"
    const val STOCK_LEDGER = "stock_ledger"
    const val CUTTING = "cutting"
    const val SEWING = "sewing"
    const val REVIEW = "review"
    const val DELIVERY_QUEUE = "delivery_queue"
    const val MY_WORK = "my_work"
    const val SETTINGS = "settings"
    const val USERS = "users"                    // user admin (manager only)
    const val CUSTOMERS = "customers"
    const val FINANCE = "finance"
    const val DAILY_TRADE = "daily_trade"
    /**
     * PAY and RECEIVE both resolve to the MoneyMove section.
     */
    const val PAY = "pay"
    const val RECEIVE = "receive"
    const val PAYROLL = "payroll"
    const val BOARD = "board"
    const val DEBT_FOLLOW_UP = "debt_follow_up"
    const val LEDGER = "ledger"
    const val DOCUMENTS = "documents"
    const val GUIDE = "guide"
    const val ACTION_CENTER = "action_center"
    const val REPORTS = "reports"
    const val JOURNAL = "journal"
    const val RECURRING = "recurring"
    const val MASTER = "master"
    const val ATTENDANCE = "attendance"
    const val AUDIT = "audit"
    /**
     * Resolves to the SampleShop section, which only managers pass in allowedFor.
     */
    const val SAMPLE_WORKSHOP = "sample_workshop"
    const val LICENCE = "licence"
    const val PURCHASE_RETURN = "purchase_return"
    const val PURCHASE_PLAN = "purchase_plan"
    const val QUOTE_CALC = "quote_calc"
    const val WORKSHOP_LINK = "workshop_link"
    const val SELF_TEST = "self_test"
    const val WORKSHOP_LOAD = "workshop_load"
    const val PERFORMANCE = "performance"
}
