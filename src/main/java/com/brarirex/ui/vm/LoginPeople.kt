package com.brarirex.ui.vm

/** A Persian display label for a fixed role. */
val UserRole.personLabel: String
    get() = when (this) {
        UserRole.MANAGER -> "مدیر"
        UserRole.PURCHASE -> "خرید و انبار"
        UserRole.SEWING -> "کارگر"
        UserRole.REVIEW -> "ناظر"
        UserRole.SALES -> "فروشنده"
    }

/** Derives a readable Persian role label from a user's actual features. */
val AppUser.roleLabel: String
    get() {
        // Only an exact match with a preset's feature set uses that preset's label; subsets and
        // supersets fall through.
        Feature.PRESETS.firstOrNull { (_, f) -> f == features }?.let { return it.first }
        val prod = setOf(Feature.ORDERS, Feature.CUTTING, Feature.SEWING, Feature.REVIEW, Feature.DELIVERY)
        // First match wins, so finance features outrank sales, production and warehouse.
        return when {
            Feature.FINANCE in features || Feature.LEDGER in features || Feature.PAYROLL in features -> "حسابدار"
            Feature.SALES in features || Feature.CUSTOMERS in features -> "فروشنده"
            features.any { it in prod } -> "کارگر"
            Feature.WAREHOUSE in features || Feature.PROCUREMENT in features -> "خرید و انبار"
            else -> "کارمند"
        }
    }
