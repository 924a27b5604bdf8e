/*
 * Five user roles, each mapped to a fixed Persian display label.
 */
package com.brarirex.ui.vm

enum class UserRole { MANAGER, PURCHASE, SEWING, REVIEW, SALES }

/**
 * Exhaustive when: a new role won't compile without a label.
 */
val UserRole.label: String get() = when (this) {
    UserRole.MANAGER -> "مدیریت"
    UserRole.PURCHASE -> "مسئول خرید"
    UserRole.SEWING -> "مدیریت دوخت"
    UserRole.REVIEW -> "نظارت"
    UserRole.SALES -> "مدیریت فروش"
}
