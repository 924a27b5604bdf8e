/*
 * Names the desk's section groups, each carrying a Persian display title.
 */
package com.brarirex.ui.nav

enum class DeskGroup(val title: String) {
    TODAY("امروز"),
    WORKSHOP("کارگاه"),
    STOCK("انبار و خرید"),
    SALES("فروش و پول"),
    PEOPLE("کارکنان"),
    BOOKS("گزارش و حساب"),
    SYSTEM("دستگاه‌ها و تنظیمات"),
}
