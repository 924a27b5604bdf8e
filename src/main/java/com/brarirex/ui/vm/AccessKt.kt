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
