@file:JvmName("AccessKt")

package com.brarirex.ui.vm

/** Group labels for permission features. */
private const val GROUP_MONEY = "پول و آدم\u200cها"

/**
 * These labels are user-facing Persian text; editing one renames its group on screen.
 */
private const val GROUP_ADMIN = "مدیریت"

private const val GROUP_STOCK = "انبار و خرید"

private const val GROUP_SALES = "فروش و مشتری"

private const val GROUP_WORK = "تولید"

private const val GROUP_ACTIONS = "کارهای حساس"

/** What a user may be given, one switch each; a manager has them all. */
enum class Feature(val group: String, val label: String) {
    SALES(GROUP_SALES, "فروش"),
    CUSTOMERS(GROUP_SALES, "مشتری‌ها و پیگیری بدهی"),
    ORDERS(GROUP_WORK, "سفارش‌ها"),
    CUTTING(GROUP_WORK, "برش"),
    SEWING(GROUP_WORK, "دوخت"),
    REVIEW(GROUP_WORK, "کنترل کیفیت"),
    DELIVERY(GROUP_WORK, "تحویل"),
    BOARD(GROUP_WORK, "تابلوی کارگاه"),
    WAREHOUSE(GROUP_STOCK, "انبار"),
    PROCUREMENT(GROUP_STOCK, "خرید و برگشت خرید"),
    FINANCE(GROUP_MONEY, "پول، گزارش‌ها و اسناد"),
    LEDGER(GROUP_MONEY, "دفتر حساب‌ها"),
    PAYROLL(GROUP_MONEY, "حقوق و کارکرد"),
    ATTENDANCE(GROUP_MONEY, "حضور و غیاب"),
    MASTER(GROUP_ADMIN, "اطلاعات پایه"),
    AUDIT(GROUP_ADMIN, "کارهای امروز و تاریخچه"),
    BACKUP(GROUP_ACTIONS, "پشتیبان‌گیری");

    companion object {
        /** Group headings in the order the user dialog shows them. */
        val GROUPS: List<String> = listOf(GROUP_SALES, GROUP_WORK, GROUP_STOCK, GROUP_MONEY, GROUP_ADMIN, GROUP_ACTIONS)

        /** Ready-made feature sets: each fixed role's, under its person label, and the accountant's. */
        val PRESETS: List<Pair<String, Set<Feature>>> by lazy {
            UserRole.entries.filter { it != UserRole.MANAGER }.map { it.personLabel to Access.forRole(it).features } +
                ("حسابدار" to setOf(FINANCE, LEDGER, PAYROLL, ATTENDANCE))
        }
    }
}
