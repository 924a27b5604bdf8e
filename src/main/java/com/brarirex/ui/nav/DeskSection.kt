/*
 * Lists each desk section with its Persian title and owning DeskGroup, declared group by group in
 * the same order as DeskGroup's constants, so iterating the entries keeps every group's sections
 * together and in group order.
 */
package com.brarirex.ui.nav

/** The desk's sections, each under a [DeskGroup]. */
enum class DeskSection(val title: String, val group: DeskGroup) {
    Dashboard("داشبورد", DeskGroup.TODAY),
    /**
     * Home becomes the bottom bar's first slot for every role other than SEWING and REVIEW, and
     * its title is used as that slot's label.
     */
    Home("خانه", DeskGroup.TODAY),
    WorkshopLink("کارگاهِ وصل", DeskGroup.TODAY),
    ActionCenter("مرکز هشدار", DeskGroup.TODAY),
    MyWork("کارِ من", DeskGroup.TODAY),
    Board("تختهٔ کار", DeskGroup.WORKSHOP),
    Inventory("خط تولید", DeskGroup.WORKSHOP),
    /**
     * OrderSearch labels the bottom bar's search slot, which follows the start slot and stays only
     * when the access may open its route.
     */
    OrderSearch("پیگیری سفارش", DeskGroup.WORKSHOP),
    ProductionOrder("شروعِ تولید", DeskGroup.WORKSHOP),
    Cutting("برش", DeskGroup.WORKSHOP),
    /**
     * Sewing and Review take Home's place as the start slot for the SEWING and REVIEW roles.
     */
    Sewing("دوخت", DeskGroup.WORKSHOP),
    Review("نظارت", DeskGroup.WORKSHOP),
    DeliveryQueue("صفِ تحویل", DeskGroup.WORKSHOP),
    WorkshopLoad("بارِ کارگاه", DeskGroup.WORKSHOP),
    QuoteCalc("قیمت‌دهی", DeskGroup.WORKSHOP),
    Warehouse("انبارِ مواد", DeskGroup.STOCK),
    StockLedger("گردشِ انبار", DeskGroup.STOCK),
    FinishedWarehouse("انبارِ محصول", DeskGroup.STOCK),
    Procurement("خرید مواد خام", DeskGroup.STOCK),
    PurchasePlan("برنامهٔ خرید", DeskGroup.STOCK),
    PurchaseReturn("برگشت از خرید", DeskGroup.STOCK),
    NewSale("فروشِ نو", DeskGroup.SALES),
    DailyTrade("معاملاتِ روزمره", DeskGroup.SALES),
    Customers("مشتریان", DeskGroup.SALES),
    FollowUp("پیگیریِ طلب", DeskGroup.SALES),
    /**
     * Finance labels the third candidate slot, dropped when RouteAccess denies Routes.FINANCE.
     */
    Finance("مالی", DeskGroup.SALES),
    MoneyMove("جابه‌جاییِ پول", DeskGroup.SALES),
    Recurring("هزینه‌های ثابت", DeskGroup.SALES),
    Attendance("حضور و غیاب", DeskGroup.PEOPLE),
    Payroll("حقوق کارکنان", DeskGroup.PEOPLE),
    Performance("کارنامهٔ کارکنان", DeskGroup.PEOPLE),
    Ledger("دفتر کل", DeskGroup.BOOKS),
    Journal("دفتر روزنامه", DeskGroup.BOOKS),
    Reports("گزارش‌ها", DeskGroup.BOOKS),
    Documents("اسناد", DeskGroup.BOOKS),
    Audit("رویدادها", DeskGroup.BOOKS),
    Settings("تنظیمات", DeskGroup.SYSTEM),
    Backup("پشتیبان و بازیابی", DeskGroup.SYSTEM),
    Users("کاربران و دسترسی‌ها", DeskGroup.SYSTEM),
    MasterData("اطلاعات پایه", DeskGroup.SYSTEM),
    ShopProfile("پروفایل کارگاه", DeskGroup.SYSTEM),
    Licence("لایسنس", DeskGroup.SYSTEM),
    SelfTest("خودآزمایی و سلامتِ داده", DeskGroup.SYSTEM),
    SampleShop("کارگاهِ نمونه", DeskGroup.SYSTEM),
    Guide("راهنما", DeskGroup.SYSTEM),
    About("دربارهٔ خیاط‌یار", DeskGroup.SYSTEM),
}
